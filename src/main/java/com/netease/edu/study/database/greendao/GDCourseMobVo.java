/*
 * Holds one course record as plain data: ids and flags as boxed values, display strings, and three
 * fields that keep nested data as raw JSON text. Instances can be built empty, from an id alone,
 * or with all 15 fields at once, and each getter and setter reads or writes one field with no
 * checks or conversion.
 */
package com.netease.edu.study.database.greendao;

/**
 * Plain value holder with no behaviour beyond its accessors; every field is a boxed type or a
 * String, so each one can be null.
 */
@Deprecated
public class GDCourseMobVo
{
  /**
   * Extra text kept beside the named fields; it is set only through the full constructor's last
   * argument or setGDEXTRA.
   */
  private String GDEXTRA;
  private Long currentTermId;
  private String bigPhoto;
  private Integer compositeType;
  private Long id;
  private Boolean isOnlineService;
  /**
   * The jsonFor fields hold JSON text as given; nothing in this class parses or checks it.
   */
  private String jsonForAllTermMobVos;
  private String jsonForConsulationRoleRelationMobVos;
  private String jsonForEvalStatVo;
  private String name;
  private String provider;
  private String providerPhotoUrl;
  private String shortIntroduction;
  private Integer termSupportMode;
  private String videoUrl;

  /**
   * Leaves every field null, for filling through the setters.
   */
  public GDCourseMobVo()
  {
  }

  /**
   * Sets only the id and leaves the other 14 fields null.
   */
  public GDCourseMobVo(Long id)
  {
    this.id = id;
  }

  /**
   * The parameter order differs from the field declaration order (id, currentTermId,
   * isOnlineService, ... gdextra), so callers must pass values in parameter order; swapping two
   * String arguments would compile and store them in the wrong fields.
   */
  public GDCourseMobVo(Long id, Long currentTermId, Boolean isOnlineService, Integer termSupportMode, Integer compositeType, String name, String shortIntroduction, String bigPhoto, String videoUrl, String providerPhotoUrl, String provider, String jsonForEvalStatVo, String jsonForConsulationRoleRelationMobVos, String jsonForAllTermMobVos, String gdextra)
  {
    this.id = id;
    this.currentTermId = currentTermId;
    this.isOnlineService = isOnlineService;
    this.termSupportMode = termSupportMode;
    this.compositeType = compositeType;
    this.name = name;
    this.shortIntroduction = shortIntroduction;
    this.bigPhoto = bigPhoto;
    this.videoUrl = videoUrl;
    this.providerPhotoUrl = providerPhotoUrl;
    this.provider = provider;
    this.jsonForEvalStatVo = jsonForEvalStatVo;
    this.jsonForConsulationRoleRelationMobVos = jsonForConsulationRoleRelationMobVos;
    this.jsonForAllTermMobVos = jsonForAllTermMobVos;
    this.GDEXTRA = gdextra;
  }

  public String getBigPhoto()
  {
    return this.bigPhoto;
  }

  public Integer getCompositeType()
  {
    return this.compositeType;
  }

  public Long getCurrentTermId()
  {
    return this.currentTermId;
  }

  public Long getId()
  {
    return this.id;
  }

  /**
   * Returns the boxed flag as stored, so callers must handle null before unboxing it.
   */
  public Boolean getIsOnlineService()
  {
    return this.isOnlineService;
  }

  public String getJsonForAllTermMobVos()
  {
    return this.jsonForAllTermMobVos;
  }

  public String getJsonForConsulationRoleRelationMobVos()
  {
    return this.jsonForConsulationRoleRelationMobVos;
  }

  public String getJsonForEvalStatVo()
  {
    return this.jsonForEvalStatVo;
  }

  public String getName()
  {
    return this.name;
  }

  public String getProvider()
  {
    return this.provider;
  }

  public String getProviderPhotoUrl()
  {
    return this.providerPhotoUrl;
  }

  public String getShortIntroduction()
  {
    return this.shortIntroduction;
  }

  public Integer getTermSupportMode()
  {
    return this.termSupportMode;
  }

  public String getVideoUrl()
  {
    return this.videoUrl;
  }

  /**
   * Returns the extra text exactly as it was stored, or null if it was never set.
   */
  public String getGDEXTRA() {
    return this.GDEXTRA;
  }

  public void setBigPhoto(String bigPhoto)
  {
    this.bigPhoto = bigPhoto;
  }

  public void setCompositeType(Integer compositeType)
  {
    this.compositeType = compositeType;
  }

  public void setCurrentTermId(Long currentTermId)
  {
    this.currentTermId = currentTermId;
  }

  public void setId(Long id)
  {
    this.id = id;
  }

  public void setIsOnlineService(Boolean isOnlineService)
  {
    this.isOnlineService = isOnlineService;
  }

  public void setJsonForAllTermMobVos(String jsonForAllTermMobVos)
  {
    this.jsonForAllTermMobVos = jsonForAllTermMobVos;
  }

  public void setJsonForConsulationRoleRelationMobVos(String jsonForConsulationRoleRelationMobVos)
  {
    this.jsonForConsulationRoleRelationMobVos = jsonForConsulationRoleRelationMobVos;
  }

  public void setJsonForEvalStatVo(String jsonForEvalStatVo)
  {
    this.jsonForEvalStatVo = jsonForEvalStatVo;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setProvider(String provider)
  {
    this.provider = provider;
  }

  public void setProviderPhotoUrl(String providerPhotoUrl)
  {
    this.providerPhotoUrl = providerPhotoUrl;
  }

  public void setShortIntroduction(String shortIntroduction)
  {
    this.shortIntroduction = shortIntroduction;
  }

  public void setTermSupportMode(Integer termSupportMode)
  {
    this.termSupportMode = termSupportMode;
  }

  public void setVideoUrl(String videoUrl)
  {
    this.videoUrl = videoUrl;
  }

  /**
   * Replaces the extra text; passing null clears it.
   */
  public void setGDEXTRA(String gDEXTRA) {
    this.GDEXTRA = gDEXTRA;
  }
}
