/*
 * Requests runtime permissions through a headless fragment and delivers each answer as a
 * PermissionResult on a flow. request() reuses the fragment found under its tag or adds a new one,
 * starts the system request, and returns the fragment's shared flow, which
 * onRequestPermissionsResult later emits into.
 */
package com.soltevel.permission_coroutine

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import permissions.PermissionResult

class PermissionFragment : Fragment() {

    companion object {
        private const val TAG_FRAGMENT = "TAG_Permission_Fragment"
        private const val REQ_CODE = 11
        fun request(fm: FragmentManager, permissions: List<String>): Flow<PermissionResult> {
            val fmFragment =
                (fm.findFragmentByTag(TAG_FRAGMENT) as? PermissionFragment)
            return if (fmFragment != null) {
                fmFragment.requestPermission(permissions)
            } else {
                val fragment = PermissionFragment()
                // Committed synchronously so the fragment is attached before requestPermissions,
                // which throws for a fragment that is not attached.
                fm.beginTransaction().add(fragment, TAG_FRAGMENT).commitNowAllowingStateLoss()
                fragment.requestPermission(permissions)
            }
        }
    }

    /**
     * With replay 0, a collector must subscribe before the answer arrives or it misses it; every
     * request on the reused fragment shares this flow.
     */
    private val resultFlow: MutableSharedFlow<PermissionResult> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 4)
    private fun requestPermission(permissions: List<String>): Flow<PermissionResult> {
        requestPermissions(permissions.toTypedArray(), REQ_CODE)
        return resultFlow
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQ_CODE) {
            return
        }
        // granted is true only if no result differs from PERMISSION_GRANTED; each groupInfo Triple
        // holds the permission, its grant flag and its rationale flag.
        resultFlow.tryEmit(
            PermissionResult(
                granted = grantResults.none { it != PackageManager.PERMISSION_GRANTED },
                groupInfo = permissions.mapIndexed { index, s ->
                    Triple(
                        s, grantResults[index] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(s)
                    )
                },
                permissions = permissions.toList()
            )
        )
    }
}
