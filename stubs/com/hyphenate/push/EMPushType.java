// Stand-in for the Easemob IM SDK's com.hyphenate.push.EMPushType: the vendor push channels.
package com.hyphenate.push;

public enum EMPushType { MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH, HONORPUSH, FCM }
