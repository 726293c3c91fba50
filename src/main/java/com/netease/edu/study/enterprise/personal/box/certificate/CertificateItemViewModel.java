/*
 * Holds one certificate's display fields for CertificateItemBox, copied from a CertificateItem at
 * construction, with the send time formatted to text once by TimeUtil.formatDate.
 */
package com.netease.edu.study.enterprise.personal.box.certificate;

import com.netease.edu.study.enterprise.personal.model.certificate.CertificateItem;
import com.netease.framework.util.TimeUtil;

public class CertificateItemViewModel implements CertificateItemBox.ViewModel {
    private String      imageUrl;
    /**
     * Image width and height start at 0, which the box reads as unknown, until the box writes the
     * loaded bitmap's size back through the setters.
     */
    private int         imageWidth;
    private int         imageHeight;
    private String      title;
    private String      date;

    public CertificateItemViewModel(CertificateItem certificateItem) {
        imageUrl = certificateItem.getImageUrl();
        title = certificateItem.getName();
        date = TimeUtil.formatDate(certificateItem.getSendTime());
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }


    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public void setImageWidth(int width) {
        imageWidth = width;
    }

    @Override
    public void setImageHeight(int height) {
        imageHeight = height;
    }
}
