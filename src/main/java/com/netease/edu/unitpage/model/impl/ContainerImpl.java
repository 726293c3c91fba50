/*
 * Holds one container's data in plain fields, most of which the getters return unchanged.
 * Enrollment, lock and hide answers are derived instead. isEnrolled prefers an attached
 * ICourseEnrollInfo over the stored flag, while isLocked and isHidden branch on the display mode
 * given to setDisplayMode. The other fields have no setters in this class.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.model.Container;
import com.netease.edu.unitpage.model.ICourseEnrollInfo;
import com.netease.edu.unitpage.model.Unit;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContainerImpl implements Container {

  private long id;

  private String name;

  private String imageUrl;

  private String summary;

  private boolean enrolled;

  private int status;

  private String bannerUrl;

  private String posterUrl;

  private boolean locked;

  private ContainerType containerType;

  private boolean isPrivate;

  private Container parent;

  private boolean isDeleted;

  private long lastUpdateTime;

  private SceneScope scope;

  /**
   * Display mode drives isLocked and isHidden; under mode 0 the stored locked flag decides both.
   */
  private int displayMode;

  // 专栏课程购买状态
  private ICourseEnrollInfo enrollInfo;

  /**
   * Created eagerly so getExtraInfo never returns null, matching the NonNull on the interface.
   */
  private ExtraInfo extraInfo = new ExtraInfo();

  private List<Unit> units = new ArrayList<Unit>();

  public void setDisplayMode(int displayMode) {
    this.displayMode = displayMode;
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public ExtraInfo getExtraInfo() {
    return extraInfo;
  }

  @Override
  public String getName() {
    return StringUtil.nullToEmpty(name);
  }

  @Override
  public String getImageUrl() {
    return imageUrl;
  }

  @Override
  public void setEnrollInfo(ICourseEnrollInfo enrollInfo) {
    this.enrollInfo = enrollInfo;
  }

  @Override
  public String getSummary() {
    return summary;
  }

  /**
   * An attached enroll info wins: the container counts as enrolled only when its status equals 1,
   * so a status of 2 gives false even if the enrolled field is true. Without an enroll info, the
   * stored flag is used.
   */
  @Override
  public boolean isEnrolled() {
    boolean enrollStatus;
    if (enrollInfo != null) {
      enrollStatus = enrollInfo.getEnrollStatus() == 1;
    } else {
      enrollStatus = enrolled;
    }
    return enrollStatus;
  }

  /**
   * Counts the loaded units and returns 0 if units was set to null, whereas getTotalUnitCount
   * returns the separate status field.
   */
  @Override
  public int getUnitCount() {
    return units == null ? 0 : units.size();
  }

  @Override
  public int getTotalUnitCount() {
    return status;
  }

  @Override
  public List<Unit> getUnits() {
    return units;
  }

  /**
   * Returns null instead of throwing for a negative index or for one at or past the size, such as
   * index 3 of a three-unit list.
   */
  public Unit getUnit(int index) {
    if (units != null && units.size() > index && index >= 0) {
      return units.get(index);
    }

    return null;
  }

  @Override
  public String getBannerUrl() {
    return bannerUrl;
  }

  @Override
  public String getPosterUrl() {
    return posterUrl;
  }

  /**
   * Mode 0 uses the stored flag and mode 1 is never locked. Any other mode locks only when
   * isEnrolled is false, so mode 2 with no enrollment gives true and mode 2 when enrolled gives
   * false.
   */
  @Override
  public boolean isLocked() {
    boolean lockStatus = false;
    if (displayMode == 0) {
      lockStatus = this.locked;
    } else if (!isEnrolled() && displayMode != 1) {
      lockStatus = true;
    }
    return lockStatus;
  }

  /**
   * Modes 1 and 2 are always shown and modes 3 and 4 always hidden; any other mode, including 0,
   * hides exactly when the stored locked flag is set.
   */
  @Override
  public boolean isHidden() {

    if (displayMode == 1 || displayMode == 2) {
      return false;
    }

    if (displayMode == 4 || displayMode == 3) {
      return true;
    }
    return this.locked;
  }

  @Override
  public ContainerType getContainerType() {
    return containerType;
  }

  @Override
  public boolean isPrivate() {
    return isPrivate;
  }

  @Override
  public Container getParent() {
    return parent;
  }

  @Override
  public boolean isDeleted() {
    return isDeleted;
  }

  /**
   * Returns the lastUpdateTime field as the last learned unit id.
   */
  @Override
  public long getLastLearnUnitId() {
    return lastUpdateTime;
  }

  @Override
  public SceneScope getScope() {
    return scope;
  }
}
