/*
 * Turns the certificates from an IPersonalCertificateLogic into list rows, each holding a
 * CertificateItemBox that is rebound to its item's model and refreshed on every getView call.
 */
package com.netease.edu.study.enterprise.personal.box.certificate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.logic.IPersonalCertificateLogic;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

public class PersonalCertificateListAdapter extends AdapterBase<IPersonalCertificateLogic> {
    public PersonalCertificateListAdapter(Context context, IPersonalCertificateLogic data) {
        super(context, data);
    }

    @Override
    protected void rebuildItems() {
        // A null source leaves the list empty; getView casts each item to
        // CertificateItemBox.ViewModel, so getCertificates must return such objects.
        if (data != null) {
            items.addAll(data.getCertificates());
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only views already tagged by ensureHolderTag are reused; others are inflated fresh, and
        // only those get the skin applied.
        if (view == null || view.getTag() == null) {
            view = this.inflater
                    .inflate(R.layout.item_certificate, viewGroup, false);
            if (this.skinOperator != null) {
                this.skinOperator.applySkin(view);
            }
        }
        ViewHolder.ensureHolderTag(view);

        CertificateItemBox box = (CertificateItemBox) view.findViewById(R.id.widget_personal_certificate_box);
        box.setViewModel((CertificateItemBox.ViewModel) getItem(i));
        box.update();

        return view;
    }
}
