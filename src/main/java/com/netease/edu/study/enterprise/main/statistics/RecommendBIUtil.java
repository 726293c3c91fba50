/*
 * Builds recommendation tracking events and sends them through the EnterpriseMainStatistics
 * singleton. getItemTypeName turns a RecommendItem resource type into an enum constant's name.
 * reportPersonalizedRecommend puts that name in its parameter map beside the position, id, link
 * and title. The three numbered report methods send only a fixed page name under a fixed event id
 * with a "-" label.
 */
package com.netease.edu.study.enterprise.main.statistics;

import com.netease.edu.model.recommend.RecommendItem;

import java.util.HashMap;
import java.util.Map;

public class RecommendBIUtil {

    public enum StatisticItemType {
        videoUnit,
        audioUnit,
        pdfUnit,
        liveUnit,
        textUnit,
        article,
        course,
        book,
        column,
        series,
        // 微专业
        microspec,
        courseCategory,
        bookCategory,
        // 外链
        url,
        instructor;


        /**
         * Returns the plain constant name, so videoUnit is reported as "videoUnit"; the strings
         * sent depend on these exact spellings.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Null types and types without a case give an empty string rather than null, so itemType is
     * never null. For example, VIDEO gives "videoUnit".
     */
    public static String getItemTypeName(RecommendItem.ResourceType type) {
        String name;
        if (type == null) {
            name = "";
        } else {
            switch (type) {
                case SERIES:
                    name = StatisticItemType.series.toString();
                    break;
                case MICRO_SPECIAL:
                    name = StatisticItemType.microspec.toString();
                    break;
                case COURSE:
                    name = StatisticItemType.course.toString();
                    break;
                case VIDEO:
                    name = StatisticItemType.videoUnit.toString();
                    break;
                case LIVE:
                    name = StatisticItemType.liveUnit.toString();
                    break;
                case BOOK:
                    name = StatisticItemType.book.toString();
                    break;
                case AUDIO:
                    name = StatisticItemType.audioUnit.toString();
                    break;
                case PDF:
                    name = StatisticItemType.pdfUnit.toString();
                    break;
                // Articles and book digests fall through to share one reported type, "article".
                case ARTICAL:
                case BOOK_DIGEST:
                    name = StatisticItemType.article.toString();
                    break;
                default:
                    name = "";
                    break;
            }
        }
        return name;
    }

    /**
     * 个性化推荐通用BI
     */
    public static void reportPersonalizedRecommend(int statId, RecommendItem item, int position) {
        // A null item records nothing; otherwise one event is recorded under the caller's statId
        // with the label 个性化推荐.
        if (item != null) {
            Map<String,String> params = new HashMap<String, String>();
            params.put("pageName","find_recommend");
            params.put("scene","find_recommend_personalized");
            // Position is stored as text, so 3 becomes "3". The link and title go in unchanged,
            // and if they are null they stay null in the HashMap.
            params.put("position",""+position);
            params.put("itemType",""+getItemTypeName(item.getResourceType()));
            params.put("itemId",""+item.getResourceId());
            params.put("itemUrl",item.getLink());
            params.put("itemName",item.getTitle());
            EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(statId,"个性化推荐",params);
        }
    }

    /**
     * Each of these three methods sends the same one-entry map, differing only in event id.
     */
    public static void reportRecommendEvent500003(){
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageName","find_recommend");
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(500003,"-",params);
    }

    public static void reportRecommendEvent500004(){
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageName","find_recommend");
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(500004,"-",params);
    }

    public static void reportRecommendEvent500005(){
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageName","find_recommend");
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(500005,"-",params);
    }

}
