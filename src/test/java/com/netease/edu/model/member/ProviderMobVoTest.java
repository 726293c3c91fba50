package com.netease.edu.model.member;

import android.os.Parcel;

import com.netease.framework.model.LegalModelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProviderMobVoTest {

    @Test
    public void providerNeedsIdAndSurvivesParcel() {
        LegalModelParser parser = new LegalModelParser();
        assertNull(parser.fromJson("{\"siteId\":3}", ProviderMobVo.class));
        ProviderMobVo provider = parser.fromJson("{\"providerId\":9,\"siteId\":3,\"enterpriseSiteDomain\":\"e.example.com\","
                + "\"loginWay\":2,\"loginWaySets\":\"1,2\"}", ProviderMobVo.class);
        assertTrue(provider.isLoginWayEnterpriseOaAccount());
        assertFalse(provider.isLoginWayByEnterpriseAccountDefault());

        Parcel parcel = Parcel.obtain();
        provider.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ProviderMobVo copy = ProviderMobVo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(9, copy.getProviderId());
        assertEquals(3, copy.getSiteId());
        assertEquals("e.example.com", copy.getEnterpriseSiteDomain());
        assertEquals("1,2", copy.getLoginWaySets());
        assertTrue(copy.isLoginWayEnterpriseOaAccount());
    }
}
