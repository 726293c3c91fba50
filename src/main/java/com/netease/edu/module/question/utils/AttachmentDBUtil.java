/*
 * Looks up and stores attachment records in the greenDAO attachment table taken from the
 * QuestionInstance session. findAttachment matches by file hash when one is given, and otherwise
 * by url. saveAttachment overwrites the row for the same url that already has a local path, or
 * inserts a new row.
 */
package com.netease.edu.module.question.utils;

import android.text.TextUtils;

import com.netease.edu.module.question.db.greendao.GDAttachment;
import com.netease.edu.module.question.db.greendao.GDAttachmentDao;
import com.netease.edu.module.question.module.QuestionInstance;

import java.util.List;

public class AttachmentDBUtil {
    public static GDAttachment findAttachment(String url, String fileHash) {
        GDAttachmentDao attachmentDao = QuestionInstance.getInstance().getDaoSession().getGDAttachmentDao();
        List<GDAttachment> instances;
        // An empty or null hash falls back to matching by url; a non-empty hash is matched against
        // the key column, which saveAttachment fills from fileHash.
        if(TextUtils.isEmpty(fileHash)) {
            instances = attachmentDao.queryBuilder().where(GDAttachmentDao.Properties.url.eq(url))
                    .limit(1)
                    .list();
        } else {
            instances = attachmentDao.queryBuilder().where(GDAttachmentDao.Properties.key.eq(fileHash))
                    .limit(1)
                    .list();
        }
        if(instances != null && !instances.isEmpty()) {
            return instances.get(0);
        }
        return null;
    }

    public static void saveAttachment(String url,String name, String localPath, String size, String fileHash){
        GDAttachment attachment = new GDAttachment();
        attachment.setUrl(url);
        attachment.setName(name);
        attachment.setLocalPath(localPath);
        attachment.setSize(size);
        attachment.setKey(fileHash);
        GDAttachmentDao attachmentDao = QuestionInstance.getInstance().getDaoSession().getGDAttachmentDao();
        // Only a row with this url and a non-null local path counts as existing; copying its id
        // makes update overwrite that row instead of adding a duplicate.
        List<GDAttachment> attachments = attachmentDao
                .queryBuilder()
                .where(GDAttachmentDao.Properties.url.eq(url),GDAttachmentDao.Properties.localPath.isNotNull())
                .limit(1)
                .list();
        if(!attachments.isEmpty()){
            GDAttachment old = attachments.get(0);
            attachment.setId(old.getId());
            attachmentDao.update(attachment);
        }else {
            attachmentDao.insert(attachment);
        }
    }

}
