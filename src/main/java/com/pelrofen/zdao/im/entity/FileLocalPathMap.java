package com.pelrofen.zdao.im.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * Where the file of a chat message (image, voice, video, file) was saved on this device, keyed by
 * the message id. Table FILE_LOCAL_PATH_MAP, read and written through FileLocalPathMapDao.
 */
@Entity
public class FileLocalPathMap {
    @Id(autoincrement = true)
    private Long id;
    /** One row per message: FileLocalPathHelper reads it with unique(). */
    @Index(unique = true)
    private String messageId;
    private String localPath;

    public FileLocalPathMap() {
    }

    public FileLocalPathMap(Long id, String messageId, String localPath) {
        this.id = id;
        this.messageId = messageId;
        this.localPath = localPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
