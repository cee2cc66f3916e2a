package pagingext

import app.paging.BasePageList
import com.soltevel.paging.isEmpty

/** A cached page may be shown only while the list holds nothing loaded. */
fun BasePageList<*>.validate(): Boolean = isEmpty()
