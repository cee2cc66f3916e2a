package permissions

/**
 * 权限申请结果
 * @param granted Boolean 是否全部授予
 * @param groupInfo 每个权限的授权信息，包含3个参数的 Triple：
 *      - String：权限名称
 *      - Boolean：是否已授权
 *      - Boolean：是否需要说明理由
 *
 * @param permissions List<String> 结果对应的权限名称列表
 */
class PermissionResult internal constructor(
    val granted: Boolean,
    val groupInfo: List<Triple<String, Boolean, Boolean>>,
    val permissions: List<String>,
)
