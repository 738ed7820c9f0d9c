/*
 * Finds the local file path stored for a chat message, looked up by the message id. The DAO comes
 * from the shared greenDAO session once, the first time the object is used. A null message, a null
 * id or no matching row all give null.
 */
package com.pelrofen.zdao.im.group.helper

import com.pelrofen.zdao.database.manager.DbManager
import com.pelrofen.zdao.db.greendaogen.DaoSession
import com.pelrofen.zdao.db.greendaogen.FileLocalPathMapDao
import com.pelrofen.zdao.im.entity.FileLocalPathMap
import com.pelrofen.zdao.im.entity.Message
import org.greenrobot.greendao.query.QueryBuilder

object FileLocalPathHelper {

    private val fileLocalPathMapDao: FileLocalPathMapDao

    /**
     * Runs on first access to the object, so DbManager's session must be available before any
     * lookup.
     */
    init {
        val session: DaoSession = DbManager.getDaoSession()
        fileLocalPathMapDao = session.fileLocalPathMapDao
    }

    fun getLocalPathByMessage(message: Message?): String? {
        return getLocalPathByMsgId(message?.msgId)
    }

    fun getLocalPathByMsgId(msgId: String?): String? {
        if (msgId != null) {
            val queryBuilder: QueryBuilder<FileLocalPathMap> = fileLocalPathMapDao.queryBuilder()
            queryBuilder.where(FileLocalPathMapDao.Properties.MessageId.eq(msgId))
            // unique() returns null when no row matches, and greenDAO throws if more than one row
            // has this id.
            val fileLocalPathMap = queryBuilder.unique()
            if (fileLocalPathMap != null) {
                return fileLocalPathMap.localPath
            }
        }
        return null
    }
}
