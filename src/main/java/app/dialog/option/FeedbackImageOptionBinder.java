/*
 * Wires a PickOptionDialog from an InjectParams data map: bind stores the option callback and the
 * hosting QueueDialogComponent, and unbind drops both references by setting them to null.
 */
package app.dialog.option;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

import kotlin.jvm.functions.Function1;

import com.soltevel.component.dialog.queue.QueueDialogComponent;
import com.soltevel.inject.annotation.KeepMember;

public class FeedbackImageOptionBinder {

    @KeepMember
    public static void unbind(Injectable target) {
        PickOptionDialog component = (PickOptionDialog) target;
        component.optionAction = null;
        component.fragment = null;
    }

    @KeepMember
    public static void bind(Injectable target, InjectParams params) {
        PickOptionDialog component = (PickOptionDialog) target;
        // Raw Function1 cast: only the Function1 type is checked here, not its argument or result
        // types.
        component.optionAction = (Function1) params.getData().get("feature:chat_room:FeedbackImageSelectOptionAction");
        component.fragment = (QueueDialogComponent) params.getData().get("framework:mvp:Fragment");
    }
}
