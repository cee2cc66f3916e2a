/*
 * Open so other dialogs can extend it, and adds nothing to QueueDialogComponent.
 */
package com.soltevel.component.dialog.normal

import com.soltevel.component.dialog.queue.QueueDialogComponent

open class NormalDialogComponent: QueueDialogComponent()
