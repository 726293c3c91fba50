/*
 * Wraps one learning-statistics object whose own check() decides whether the whole result is
 * valid. A null learnStat fails; otherwise the inner counts must all be non-negative.
 */
package com.netease.edu.study.enterprise.personal.request.result;

import com.netease.framework.model.LegalModel;

public class GetPersonalStudyStatisticsResult implements LegalModel {
    private EnterpriseStudyLearnStatMobVo learnStat;

    public GetPersonalStudyStatisticsResult() {

    }

    @Override
    public boolean check() {
        return learnStat != null ? learnStat.check() : false;
    }

    public EnterpriseStudyLearnStatMobVo getLearnStat() {
        return learnStat;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing result object.
     */
    public class EnterpriseStudyLearnStatMobVo implements LegalModel {
        private int memberId;
        private int lastLearnDay;
        private int unitCountsInMonth;
        private int credit;
        private int creditHours;
        private String creditDetailUrl;

        public EnterpriseStudyLearnStatMobVo() {
        }

        /**
         * Widens the stored int to long; the field itself cannot hold values beyond the int range.
         */
        public long getMemberId() {
            return (long) this.memberId;
        }

        public int getLastLearnDay() {
            return this.lastLearnDay;
        }

        public int getUnitCountsInMonth() {
            return this.unitCountsInMonth;
        }

        /**
         * getCreditScore and getCreditHour read the fields credit and creditHours.
         */
        public int getCreditScore() {
            return this.credit;
        }

        public int getCreditHour() {
            return this.creditHours;
        }

        public String getCreditDetailUrl() {
            return this.creditDetailUrl;
        }

        @Override
        public boolean check() {
            // credit, creditHours and creditDetailUrl are not checked. For example, memberId 5,
            // lastLearnDay 0 and unitCountsInMonth 3 pass even with a negative credit.
            return this.memberId >= 0 && this.lastLearnDay >= 0 && this.unitCountsInMonth >= 0;
        }
    }
}
