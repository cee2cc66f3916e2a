/*
 * Adds nothing to QueueDialogComponent and only gives loading dialogs their own type.
 */
package com.soltevel.component.dialog.loading

import com.soltevel.component.dialog.queue.QueueDialogComponent

class LoadingDialogComponent : QueueDialogComponent()
