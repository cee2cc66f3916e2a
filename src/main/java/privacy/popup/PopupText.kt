package privacy.popup

/** 弹窗文案数据。 */
class PopupText(val text: String)
