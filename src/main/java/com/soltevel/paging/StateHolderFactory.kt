package com.soltevel.paging

/** The factory of a paging list's state holders, given to PagingBuilder. */
interface StateHolderFactory
