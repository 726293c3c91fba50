/*
 * Describes a learning container (a course, column or book) that holds an ordered list of units,
 * with enums that map integer type codes to constants and a mutable ExtraInfo holder for book and
 * term details. In ContainerImpl, isLocked and isHidden branch on the display mode, and isEnrolled
 * depends on the enroll info, so setDisplayMode and setEnrollInfo should be applied before those
 * answers are read.
 */
package com.netease.edu.unitpage.model;

import android.support.annotation.NonNull;

import com.netease.framework.scope.SceneScope;

import java.util.List;

public interface Container {

  public enum ContainerType {

    course(0), column(1), book(2);

    private int mType;

    private ContainerType(int type) {
      mType = type;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals intVal, so
     * 1 gives column; an unmatched code such as 3 yields null, which callers must check for.
     */
    public static ContainerType fromInt(int intVal) {
      ContainerType[] values = ContainerType.values();
      if (values != null && values.length > 0) {
        for (int i = 0; i < values.length; i++) {
          if (values[i].toInt() == intVal) {
            return values[i];
          }
        }
        return null;
      }

      return null;
    }

    public int toInt() {
      return mType;
    }
  }

  public static enum BookType {
    FULL(3),

    LITE(4),

    AUDIO(5);

    private int mType;

    private BookType(int type) {
      mType = type;
    }

    /**
     * Same scan as ContainerType.fromInt, but an unmatched code falls back to FULL instead of
     * null, so 7 yields FULL.
     */
    public static BookType fromInt(int intVal) {
      BookType[] values = BookType.values();
      if (values != null && values.length > 0) {
        for (int i = 0; i < values.length; i++) {
          if (values[i].mType == intVal) {
            return values[i];
          }
        }
        return FULL;
      }

      return FULL;
    }
  }

  /**
   * As a member of an interface this class is implicitly static and public, so it can be built
   * without a Container; its fields start at FULL, an empty description and zero.
   */
  public class ExtraInfo {
    public long bookId;
    public BookType bookType = BookType.FULL;
    public String description = "";
    public int flags = 0;
    public long termId;
    public int progressType = 0;
  }

  public long getId();

  public String getName();

  public String getImageUrl();

  public String getSummary();

  public boolean isEnrolled();

  public int getUnitCount();

  public int getTotalUnitCount();

  public List<Unit> getUnits();

  public Unit getUnit(int index);

  public String getBannerUrl();

  public String getPosterUrl();

  public boolean isLocked();

  public boolean isHidden();

  public ContainerType getContainerType();

  public boolean isPrivate();

  public Container getParent();

  public boolean isDeleted();

  public long getLastLearnUnitId();

  public SceneScope getScope();

  /**
   * ContainerImpl creates this object together with the container, so callers may write its fields
   * in place without a null check.
   */
  @NonNull
  public ExtraInfo getExtraInfo();

  public void setDisplayMode(int displayMode);

  public void setEnrollInfo(ICourseEnrollInfo enrollInfo);

}
