package app.paging.inject

/** The view showing a paging list's loading state, under "framework:paging:LoadingStateUI". */
interface LoadingStateUi
