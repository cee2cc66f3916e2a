package dorvarel

import presenter.Presenter

/** The float window of a multi-mic room for a guest: nothing beyond the window presenter (avatar, reopen, close on disband). */
class DorvaRelWindowBasicPresenter : Presenter()
