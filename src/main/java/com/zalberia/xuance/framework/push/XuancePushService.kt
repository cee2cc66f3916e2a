package com.zalberia.xuance.framework.push

import com.igexin.sdk.PushService

/**
 * 个推PushService
 */
class XuancePushService: PushService() {
}
