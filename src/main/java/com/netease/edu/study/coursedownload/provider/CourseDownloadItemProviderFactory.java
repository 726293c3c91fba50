/*
 * A lazily created single factory that maps a download item to a new provider. createProvider
 * sorts the item by course family and content kind into an ItemType, and createProviderForType
 * builds the matching provider class. A null item, or one that fits no family and kind pair, gives
 * a null type and so a null provider, which callers must handle.
 */
package com.netease.edu.study.coursedownload.provider;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.framework.log.NTLog;

/**
 * Description: 生产CourseDownloadItem对应的Provider实现的工厂类<br/>
 */
public class CourseDownloadItemProviderFactory {

    private static CourseDownloadItemProviderFactory instance;
    private CourseDownloadItemProviderFactory(){
    }

    public static CourseDownloadItemProviderFactory getInstance(){
        if(instance == null){
            instance = new CourseDownloadItemProviderFactory();
        }
        return instance;
    }

    /**
     * 通过item生产其对应的provider：工厂方法<br/>
     */
    public CourseDownloadItemProvider createProvider(CourseDownloadItem item) {
        // Stays null unless a branch below matches. The family is checked in the order ykt, yoc,
        // general and the first true one wins, with pdf checked before video inside it. For
        // example, an item that is both ykt and pdf gives YKT_PDF and never reaches the yoc
        // checks.
        CourseDownloadItemProvider.ItemType type = null;

        if (item != null) {
            if (item.isYkt()) {
                if (item.isPdf()) {
                    type = CourseDownloadItemProvider.ItemType.YKT_PDF;
                } else if (item.isVideo()) {
                    type = CourseDownloadItemProvider.ItemType.YKT_VIDEO;
                }
            } else if (item.isYoc()) {
                if (item.isPdf()) {
                    type = CourseDownloadItemProvider.ItemType.YOC_PDF;
                } else if (item.isVideo()) {
                    type = CourseDownloadItemProvider.ItemType.YOC_VIDEO;
                }
            } else if (item.isGeneral()) {
                if (item.isPdf()) {
                    type = CourseDownloadItemProvider.ItemType.GENERAL_PDF;
                } else if (item.isVideo()) {
                    type = CourseDownloadItemProvider.ItemType.GENERAL_VIDEO;
                }
            }
        }

        return createProviderForType(type);
    }

    public CourseDownloadItemProvider createProviderForType(CourseDownloadItemProvider.ItemType type){
        CourseDownloadItemProvider provider = null;

        // Each case builds a fresh provider, so callers never share provider state between items.
        if(type != null) {
            switch (type) {
                case YKT_PDF:
                    provider = new YktPdfProvider();
                    break;
                case YKT_VIDEO:
                    provider = new YktVideoProvider();
                    break;
                case YOC_PDF:
                    provider = new YocPdfProvider();
                    break;
                case YOC_VIDEO:
                    provider = new YocVideoProvider();
                    break;
                case GENERAL_PDF:
                    provider = new GeneralPdfProvider();
                    break;
                case GENERAL_VIDEO:
                    provider = new GeneralVideoProvider();
                    break;
                default:
                    NTLog.error("CourseDownloadItemProviderFactory", "NOT SUPPORT TYPE");
                    break;
            }
        }

        return provider;
    }
}
