/*
 * Checks and requests runtime permissions from a FragmentActivity, suspending until a matching
 * result arrives. Requests go through PermissionFragment.request, and GrantedFlow or GroupFlow
 * wraps its result flow so that first() only takes a PermissionResult covering every requested
 * permission. A PermissionGroup has its inner lists requested one after another, stopping at the
 * first refusal. Empty inputs and groups that are already granted return a result at once, without
 * any request.
 */
package permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.soltevel.permission_coroutine.PermissionFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

object PermissionRequester {

    /**
     * 判断是否拥有所有权限
     */
    fun hasAllPermissions(activity: Activity, permissions: List<String>): Boolean {
        return permissions.map { activity.checkSelfPermission(it) }
            .any { it != PackageManager.PERMISSION_GRANTED }
            .not()
    }

    /**
     * 判断PermissionGroup的权限是否均已经授权
     */
    fun isActivityGroupGranted(activity: Activity, permissionGroup: PermissionGroup): Boolean {

        // Empty groups are still decided by isGranted, so below Android 13 Notification reflects
        // the notification setting.
        if (permissionGroup.getPermissions().isEmpty()) {
            return permissionGroup.isGranted(activity)
        }

        return permissionGroup.isGranted(activity)
    }

    /**
     * 判断PermissionGroup的权限是否均已经授权
     */
    fun isContextGroupGranted(context: Context, permissionGroup: PermissionGroup): Boolean {

        // An empty group counts as granted here without calling isGranted, so below Android 13
        // Notification reads true even when notifications are turned off.
        if (permissionGroup.getPermissions().isEmpty()) {
            return true
        }

        return permissionGroup.isGranted(context)
    }

    /**
     * 请求申请权限，返回申请结果
     */
    suspend fun requestPermissions(activity: FragmentActivity, permissions: List<String>): PermissionResult {
        // With nothing to request, a granted result with empty lists is built directly.
        if (permissions.isEmpty()) {
            return PermissionResult(
                granted = true,
                groupInfo = listOf(),
                permissions = listOf(),
            )
        }

        val flow = GrantedFlow(
            flow = PermissionFragment.request(activity.supportFragmentManager, permissions),
            permissions = permissions
        )

        // first() suspends until the filtered flow emits, then stops collecting; if the flow ends
        // with no match it throws NoSuchElementException.
        return flow.first()
    }

    /**
     * 请求申请权限组，返回申请结果
     */
    suspend fun requestPermissionGroup(activity: FragmentActivity, permissionGroup: PermissionGroup): PermissionResult {
        val groups = permissionGroup.getPermissions()

        // Empty groups, such as Notification below Android 13, cannot be requested, so the result
        // mirrors isGranted instead.
        if (groups.isEmpty()) {
            return PermissionResult(
                granted = permissionGroup.isGranted(activity),
                groupInfo = listOf(),
                permissions = listOf(),
            )
        }

        // 已授予
        if (isActivityGroupGranted(activity, permissionGroup)) {
            return PermissionResult(
                granted = true,
                groupInfo = listOf(),
                permissions = listOf(),
            )
        }

        // Each inner list is a separate request, made only after the previous one was granted;
        // e.g. with two lists the first is asked, its result returned if denied, otherwise the
        // second is asked and its result returned.
        groups.forEachIndexed { index, permissions ->

            val flow = PermissionFragment
                .request(
                    fm = activity.supportFragmentManager,
                    permissions = permissions
                ).let {
                    GroupFlow(
                        flow = it,
                        permissions = permissions,
                    )
                }

            val result = flow.first()

            if (!result.granted) {
                return result
            }

            // 最后一个授权了，才认为整体授权了
            if (index == groups.size - 1) {
                // Only the last request's result is returned, so its groupInfo and permissions
                // describe that final list alone.
                return result
            }
        }

        return PermissionResult(
            granted = true,
            groupInfo = listOf(),
            permissions = listOf(),
        )
    }

    /**
     * Wraps a request flow so that collectors see only results whose permissions include every
     * requested one; GrantedFlow filters the same way.
     */
    private class GroupFlow(
        private val flow: Flow<PermissionResult>,
        private val permissions: List<String>,
    ) : Flow<PermissionResult> {
        override suspend fun collect(collector: FlowCollector<PermissionResult>) {
            flow.collect(GroupFilterCollector(collector, permissions))
        }

        /**
         * 仅转发包含全部所申请权限的结果
         */
        private class GroupFilterCollector(
            private val collector: FlowCollector<PermissionResult>,
            private val permissions: List<String>
        ) : FlowCollector<PermissionResult> {
            override suspend fun emit(value: PermissionResult) {
                // Results for other or partial permission sets are dropped without being
                // forwarded.
                if (value.permissions.containsAll(permissions)) {
                    collector.emit(value)
                }
            }
        }
    }

    private class GrantedFlow(
        private val flow: Flow<PermissionResult>,
        private val permissions: List<String>,
    ) : Flow<PermissionResult> {
        override suspend fun collect(collector: FlowCollector<PermissionResult>) {
            flow.collect(GrantedFilterCollector(collector, permissions))
        }

        /**
         * 仅转发包含全部所申请权限的结果
         */
        private class GrantedFilterCollector(
            private val collector: FlowCollector<PermissionResult>,
            private val permissions: List<String>,
        ) : FlowCollector<PermissionResult> {
            override suspend fun emit(value: PermissionResult) {
                if (value.permissions.containsAll(permissions)) {
                    collector.emit(value)
                }
            }
        }
    }
}
