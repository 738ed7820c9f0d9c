/*
 * Writes path rows straight through the greenDAO FileLocalPathMapDao and reads them back with
 * FileLocalPathHelper.getLocalPathByMsgId. The test checks the stored path for each message id,
 * the newer path after a replace, and null for an unknown id.
 */
package com.pelrofen.zdao.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelrofen.zdao.database.manager.DbManager;
import com.pelrofen.zdao.db.greendaogen.FileLocalPathMapDao;
import com.pelrofen.zdao.im.entity.FileLocalPathMap;
import com.pelrofen.zdao.im.group.helper.FileLocalPathHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLocalPathTest {

    @Test
    public void localPathOfAMessageIsReadFromTheDatabase() {
        FileLocalPathMapDao dao = DbManager.getDaoSession().getFileLocalPathMapDao();
        dao.insertOrReplace(new FileLocalPathMap(null, "m1", "/data/voice/m1.amr"));
        dao.insertOrReplace(new FileLocalPathMap(null, "m2", "/data/img/m2.jpg"));
        // a second row for a message replaces the first (unique MESSAGE_ID)
        dao.insertOrReplace(new FileLocalPathMap(null, "m2", "/data/img/m2-new.jpg"));

        assertEquals("/data/voice/m1.amr", FileLocalPathHelper.INSTANCE.getLocalPathByMsgId("m1"));
        assertEquals("/data/img/m2-new.jpg", FileLocalPathHelper.INSTANCE.getLocalPathByMsgId("m2"));
        assertNull(FileLocalPathHelper.INSTANCE.getLocalPathByMsgId("m3"));
        // A null message id must give null rather than throw.
        assertNull(FileLocalPathHelper.INSTANCE.getLocalPathByMsgId(null));
    }
}
