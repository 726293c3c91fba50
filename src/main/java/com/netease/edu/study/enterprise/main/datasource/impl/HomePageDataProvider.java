/*
 * Holds the current home page content as view models and flattens it into the single list the page
 * renders. Setter calls from IHomePageDataExecutor replace one section field at a time (message,
 * header, recommend, recent, rank) or add, extend and clear entries in an insertion-ordered map of
 * custom columns. Each column holds a title row, its items and an optional trailing load-more box.
 * getHomeItems reads all of this state in a fixed order, so the order of setter calls affects only
 * the order of columns. The shortcut section is created once in the constructor and never cleared.
 */
package com.netease.edu.study.enterprise.main.datasource.impl;

import com.netease.edu.model.home.RecommendBoothMobVo;
import com.netease.edu.study.enterprise.main.box.homepage.HeaderViewModel;
import com.netease.edu.study.enterprise.main.box.homepage.HomeColumnTitleBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeEmptyProjectBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeHorizontalProjectBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeHorizontalRecentBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeLoadMoreBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeMessageBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeRankBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeRecommendBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeShortcutBox;
import com.netease.edu.study.enterprise.main.box.homepage.IHomeItemViewModel;
import com.netease.edu.study.enterprise.main.box.homepage.RecentCourseCardBox;
import com.netease.edu.study.enterprise.main.datasource.IHomePageDataExecutor;
import com.netease.edu.study.enterprise.main.datasource.IHomePageDataProvider;
import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.main.model.homepage.CustomColumnModel;
import com.netease.edu.study.enterprise.main.request.dto.ERecommendItemDto;
import com.netease.edu.study.enterprise.main.request.dto.RecentCourseDto;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.edu.study.enterprise.personal.model.dto.PersonalLearnProjectDto;
import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.edu.study.enterprise.rank.dto.RankItem;
import com.netease.edu.study.enterprise.rank.model.AbstractRankViewModel;
import com.netease.edu.study.enterprise.rank.model.RankContentViewModel;
import com.netease.edu.study.enterprise.rank.model.RankPlaceHolderViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;
import com.netease.edu.study.message.model.dto.MessageDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomePageDataProvider implements IHomePageDataExecutor, IHomePageDataProvider {

    private HomeMessageBox.ViewModel messageViewModel;
    private HeaderViewModel headerViewModel;
    private HomeShortcutBox.ViewModel shortcutViewModel;
    private HomeRecommendBox.ViewModel recommendViewModel;
    private HomeHorizontalRecentBox.ViewModel recentViewModel;
    private HomeRankBox.ViewModel rankViewModel;
    /**
     * Shared by every project column: non-null when the latest batch of project cards had an odd
     * count, and then appended after each project column in getHomeItems.
     */
    private HomeEmptyProjectBox.ViewModel emptyProjectViewModel;
    /**
     * Column key to that column's rows; LinkedHashMap keeps columns in the order first added, and
     * putting an existing key again replaces its rows but keeps its position.
     */
    private LinkedHashMap<String, List<IHomeItemViewModel>> columnItems;

    /**
     * Right after construction only the shortcut section exists, so getHomeItems on a fresh
     * instance returns just the shortcut row.
     */
    public HomePageDataProvider() {
        columnItems = new LinkedHashMap<>();
        initShortcut();
    }

    /**
     * Builds a new list on each call: fixed sections first, skipping any that are null, then every
     * column's rows in map order. Example: with only a header and one vertical project column of
     * three cards and no more pages, the result is header, shortcut, title, three project items,
     * then the empty placeholder.
     */
    @Override
    public List<IHomeItemViewModel> getHomeItems() {
        List<IHomeItemViewModel> homeItemviewModels = new ArrayList<IHomeItemViewModel>();

        //  message
        if (null != messageViewModel) {
            homeItemviewModels.add(messageViewModel);
        }

        //  header
        if (null != headerViewModel) {
            homeItemviewModels.add(headerViewModel);
        }

        //  shortcut
        if (null != shortcutViewModel) {
            homeItemviewModels.add(shortcutViewModel);
        }

        //  recommend items
        if (null != recommendViewModel) {
            homeItemviewModels.add(recommendViewModel);
        }

        //  recent study records
        if (null != recentViewModel) {
            homeItemviewModels.add(recentViewModel);
        }

        //  rank
        if (null != rankViewModel) {
            homeItemviewModels.add(rankViewModel);
        }

        //  columns
        for (Map.Entry<String, List<IHomeItemViewModel>> entry : columnItems.entrySet()) {
            homeItemviewModels.addAll(entry.getValue());

            // The placeholder lands after the column's last row, so after its load-more box when
            // one is present.
            if (CustomColumnModel.isProjectKey(entry.getKey()) && null != emptyProjectViewModel) {
                homeItemviewModels.add(emptyProjectViewModel);
            }
        }

        return homeItemviewModels;
    }

    @Override
    public void clearMessages() {
        messageViewModel = null;
    }

    @Override
    public void setMessages(List<MessageDto> messageDtoList) {
        List<String> messages = new ArrayList<String>();

        // Null or empty input clears the message bar instead of showing an empty one; otherwise
        // only each message's content text is kept, in input order.
        if (messageDtoList == null || messageDtoList.isEmpty()) {
            clearMessages();
            return;
        }
        for (MessageDto messageDto : messageDtoList) {
            messages.add(messageDto.getContent());
        }
        messageViewModel = new HomeMessageBox.ViewModel(messages);
    }

    @Override
    public void setHeaderBooths(List<RecommendBoothMobVo> booths) {
        // Null or empty input leaves any earlier header in place, unlike setMessages and
        // setRecommendItems, which clear their sections.
        if (booths != null && !booths.isEmpty()) {
            headerViewModel = new HeaderViewModel(booths);
        }
    }

    private void initShortcut() {
        shortcutViewModel = new HomeShortcutBox.ViewModel();
    }

    @Override
    public void setRecommendItems(List<ERecommendItemDto> recommendItemDtoList) {
        // Empty input removes the recommend section; otherwise the box gets just each item's
        // title, in input order.
        if (null == recommendItemDtoList || recommendItemDtoList.isEmpty()) {
            recommendViewModel = null;
            return;
        }

        List<String> titles = new ArrayList<>();
        for (ERecommendItemDto item : recommendItemDtoList) {
            titles.add(item.getTitle());
        }

        recommendViewModel = new HomeRecommendBox.ViewModel(titles);
    }

    /**
     * Replaces the recent section on every call, even when both inputs are null, so after a call
     * the section always appears, possibly with no cards. Course cards come first in input order,
     * and an online flag equal to 2 becomes true on the card.
     */
    @Override
    public void setRecentCourses(List<RecentCourseDto> courses, PersonalLearnProjectDto personalProject) {
        //  recent widget
        recentViewModel = new HomeHorizontalRecentBox.ViewModel();
        List<RecentCourseCardBox.ViewModel> cards = new ArrayList<RecentCourseCardBox.ViewModel>();
        //  add course items
        if (null != courses) {
            for (RecentCourseDto course : courses) {
                cards.add(new RecentCourseCardBox.ViewModel(course.getCourseId(),
                        course.getId(),
                        course.getCourseName(),
                        course.getCoursePhoto(),
                        course.getTermLearnProgress(),
                        course.getOnlineFlag() == 2));
            }
        }

        // The personal learning project, if given, is converted to its domain form and added as
        // the last card, with the flag fixed at false.
        if (personalProject != null) {
            PersonalLearnProject project = personalProject.toDomain();
            cards.add(new RecentCourseCardBox.ViewModel(project.getProjectId(),
                    project.getSessionId(),
                    project.getProjectName(),
                    project.getPhoto(),
                    project.getUserLearnProgress(),
                    false));
        }

        recentViewModel.setCards(cards);
    }

    /**
     * Type 1 goes with thisTermRank and type 2 with systemRank. A ranking that buildRankItems
     * rejects is left out of the box, and the whole section is removed only when both are
     * rejected.
     */
    @Override
    public void setRankInfo(RankInfoDto thisTermRank, RankInfoDto systemRank) {
        List<AbstractRankViewModel> termRankList = buildRankItems(1, thisTermRank);
        List<AbstractRankViewModel> systemRankList = buildRankItems(2, systemRank);
        if (null == termRankList && null == systemRankList) {
            rankViewModel = null;
            return;
        }

        rankViewModel = new HomeRankBox.ViewModel();
        if (null != termRankList) {
            HomeRankBox.HomeRankListViewModel termRank = new HomeRankBox.HomeRankListViewModel(
                    1, thisTermRank.getCurrentCycle(), termRankList);
            rankViewModel.putRankList(1, termRank);
        }

        if (null != systemRankList) {
            HomeRankBox.HomeRankListViewModel systemRankModel = new HomeRankBox.HomeRankListViewModel(
                    2, systemRank.getCurrentCycle(), systemRankList);
            rankViewModel.putRankList(2, systemRankModel);
        }
    }

    /**
     * Ignored when the column or its card list is null. Rows start with a title; a short column
     * then gets one horizontal box of project items, any other column gets one row per card, and a
     * load-more box is appended when the column reports more courses.
     */
    @Override
    public void addCustomColumn(CustomColumnModel customColumn) {
        if (null == customColumn || null == customColumn.getCourseCardList()) {
            return;
        }

        List<IHomeItemViewModel> itemViewModels = new ArrayList<>();
        itemViewModels.add(new HomeColumnTitleBox.ViewModel(customColumn.getName(), customColumn.isProjectColumn()));

        // Short columns do not touch the shared empty-project placeholder; only vertical project
        // columns recompute it from their card list.
        if (customColumn.isShortColumn()) {
            //  horizontal box
            itemViewModels.add(new HomeHorizontalProjectBox.ViewModel(
                    buildProjectItems(customColumn.getCourseCardList())));
        } else {
            //  add course items
            List<EnterpriseCourseCardMobVo> courses = customColumn.getCourseCardList();
            itemViewModels.addAll(buildCourseItems(courses, customColumn.isProjectColumn()));

            if (customColumn.isProjectColumn()) {
                updateEmptyPlaceholder(courses);
            }
        }

        //  add load more button
        if (customColumn.hasMoreCourses()) {
            itemViewModels.add(new HomeLoadMoreBox.ViewModel(customColumn.getCustomColumnsKey(), customColumn.getPagination()));
        }

        // Stored under the column key, so adding the same key again replaces that column's rows.
        columnItems.put(customColumn.getCustomColumnsKey(), itemViewModels);
    }

    @Override
    public void clearColumns() {
        if (null == columnItems) {
            return;
        }

        columnItems.clear();
    }

    /**
     * Adds a page of cards to an existing column by inserting them just before its last row.
     * Example: rows [title, a, b, loadMore] have size 4, so lastItemIndex is 3, and appending [c,
     * d] gives [title, a, b, c, d, loadMore].
     */
    @Override
    public void appendColumnCourses(String columnKey, List<EnterpriseCourseCardMobVo> courses) {
        List<IHomeItemViewModel> appendItems = buildCourseItems(courses, CustomColumnModel.isProjectKey(columnKey));
        // For project columns the placeholder is recomputed from this page's card count alone, not
        // from the column's total.
        if (CustomColumnModel.isProjectKey(columnKey)) {
            updateEmptyPlaceholder(courses);
        }

        if (null != appendItems) {
            List<IHomeItemViewModel> itemViewModelList = columnItems.get(columnKey);
            int lastItemIndex = itemViewModelList.size() - 1;
            IHomeItemViewModel lastViewModel = itemViewModelList.get(lastItemIndex);
            itemViewModelList.addAll(lastItemIndex, appendItems);

            //  advance the load-more page
            if (lastViewModel instanceof HomeLoadMoreBox.ViewModel) {
                ((HomeLoadMoreBox.ViewModel) lastViewModel).loadNextPage();

                //  remove if nothing more can be loaded
                if (!((HomeLoadMoreBox.ViewModel) lastViewModel).canLoadMore()) {
                    // The insert moved the load-more box to the end, so size minus one addresses
                    // it; it is dropped once it reports it can load no more.
                    itemViewModelList.remove(itemViewModelList.size() - 1);
                }
            }
        }
    }

    /**
     * Sets a trailing load-more box back to state 0; a column whose last row is not a load-more
     * box is left as it is. The key must already be in the map.
     */
    @Override
    public void resetLoadMoreState(String columnKey) {
        List<IHomeItemViewModel> viewModels = columnItems.get(columnKey);
        IHomeItemViewModel item = viewModels.get(viewModels.size() - 1);
        if (item instanceof HomeLoadMoreBox.ViewModel) {
            ((HomeLoadMoreBox.ViewModel) item).setState(0);
        }
    }

    /**
     * Returns the page index of the column's trailing load-more box, or 0 when the key is unknown,
     * the column has no rows or its last row is not a load-more box.
     */
    @Override
    public int getLoadMoreState(String columnKey) {
        if (null == columnItems) {
            return 0;
        }

        List<IHomeItemViewModel> viewModels = columnItems.get(columnKey);

        if (null == viewModels || viewModels.isEmpty()) {
            return 0;
        }

        IHomeItemViewModel lastViewModel = viewModels.get(viewModels.size() - 1);
        if (lastViewModel instanceof HomeLoadMoreBox.ViewModel) {
            return ((HomeLoadMoreBox.ViewModel) lastViewModel).getPageIndex();
        }

        return 0;
    }

    /**
     * Turns cards into one row each: project rows get status 2, course rows a composite type of 0.
     * Null or empty input yields an empty list, never null.
     */
    private List<IHomeItemViewModel> buildCourseItems(List<EnterpriseCourseCardMobVo> src, boolean isProject) {
        List<IHomeItemViewModel> items = new ArrayList<>();
        if (null != src && !src.isEmpty()) {
            for (EnterpriseCourseCardMobVo vo : src) {
                AbstractResourceItemViewModel item;
                if (isProject) {
                    item = new ProjectItemViewModel(vo.getId(), vo.getName(), vo.getColumnTermId(), vo.getBigPhoto(), vo.getContentNumber(), vo.getLector());
                    ((ProjectItemViewModel) item).setStatus(2);
                } else {
                    item = new CourseItemViewModel(vo.getId(), vo.getName(), vo.getColumnTermId(), vo.getBigPhoto(),
                            0, vo.getCourseCardTagList(), vo.getContentNumber(), vo.getLector());
                }

                items.add(item);
            }
        }

        return items;
    }

    /**
     * Used only for the horizontal box of short columns; every item here gets status 0, unlike the
     * status 2 set on vertical project rows.
     */
    private List<ProjectItemViewModel> buildProjectItems(List<EnterpriseCourseCardMobVo> src) {
        List<ProjectItemViewModel> projects = new ArrayList<>();
        if (null != src) {
            for (EnterpriseCourseCardMobVo vo : src) {
                ProjectItemViewModel item = new ProjectItemViewModel(
                        vo.getId(),
                        vo.getName(),
                        vo.getColumnTermId(),
                        vo.getBigPhoto(),
                        vo.getContentNumber(),
                        vo.getLector());
                item.setStatus(0);
                projects.add(item);
            }
        }

        return projects;
    }

    /**
     * Returns null, which hides that ranking, when the DTO is null, its flag is RANK_FLAG_CLOSE or
     * it has no entries. Otherwise the rows are ranked 1 to 3, entries beyond the third are
     * ignored, and only the third row is selected. Example: two entries give rows 1 and 2 from
     * them and a selected placeholder at rank 3. Type 1 rows show credit, type 2 rows credit
     * hours.
     */
    private List<AbstractRankViewModel> buildRankItems(int type, RankInfoDto rankInfoDto) {
        if (null == rankInfoDto
                || rankInfoDto.getRankFlag() == RankInfoDto.RANK_FLAG_CLOSE
                || null == rankInfoDto.getRankListInfo()
                || rankInfoDto.getRankListInfo().length == 0) {
            return null;
        }

        //  always three rows, padded with place holders
        List<AbstractRankViewModel> rankViewModelList = new ArrayList<>(3);
        RankItem[] rankItems = rankInfoDto.getRankListInfo();
        for (int i = 0; i < 3; i++) {
            if (i < rankItems.length) {
                RankItem rankItem = rankItems[i];
                RankContentViewModel viewModel = new RankContentViewModel(0, type, i + 1, rankItem.getPhoto(),
                        rankItem.getName(), rankItem.getDepartment(), type == 1 ?
                        rankItem.getCredit() : rankItem.getCreditHours());
                viewModel.setSelected(i == 2);

                rankViewModelList.add(viewModel);
            } else {
                //  add place holder
                RankPlaceHolderViewModel placeholderViewModel = new RankPlaceHolderViewModel(type,
                        i + 1);
                placeholderViewModel.setSelected(i == 2);

                rankViewModelList.add(placeholderViewModel);
            }
        }

        return rankViewModelList;
    }

    /**
     * An odd card count creates the shared empty-project placeholder; an even count, including
     * zero or null input, clears it. Example: 5 cards give 5 % 2 = 1, so the placeholder is
     * created; 4 cards clear it.
     */
    private void updateEmptyPlaceholder(List<EnterpriseCourseCardMobVo> src) {
        int itemCount = null == src ? 0 : src.size();
        if (itemCount % 2 == 0) {
            emptyProjectViewModel = null;
        } else {
            emptyProjectViewModel = new HomeEmptyProjectBox.ViewModel();
        }
    }
}
