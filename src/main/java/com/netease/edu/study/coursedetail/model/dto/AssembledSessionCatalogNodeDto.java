package com.netease.edu.study.coursedetail.model.dto;

import android.text.TextUtils;

import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.DomainConvertor;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AssembledSessionCatalogNodeDto implements DomainConvertor<Unit>, LegalModel {
	private static final String TAG = "AssembledSessionCatalogNodeDto";
	private long id;
	private int type;
	private int draftStatus;
	private String name;
	private NodeInfoData data;
	private List<AssembledSessionCatalogNodeDto> children;

	private transient long sessionId;

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getSessionId() {
		return sessionId;
	}

	@Override
	public Unit toDomain() {
		return PersistentUnitFactory.createUnit(this);
	}

	public long getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public int getDraftStatus() {
		return draftStatus;
	}
	public String getName() {
		return StringUtil.nullToEmpty(name);
	}
	/**
	 * Never returns null: a missing block yields a fresh default NodeInfoData on every call, so
	 * changes made to that instance are not kept.
	 */
	public NodeInfoData getData() {
		return data != null ? data : new NodeInfoData();
	}
	/**
	 * Never returns null: a missing list gives a new empty list, so a stage without children
	 * builds with an empty child list.
	 */
	public List<AssembledSessionCatalogNodeDto> getChildren() {
		return children != null ? children : new ArrayList<>();
	}

	@Override
	public boolean check() {
		return true;
	}
	
	/**
	 * Per-node details that the factory reads by unit type, for example examStatus for exams,
	 * testStatus for quizzes and questionnaireStatus for questionnaires.
	 */
	public class NodeInfoData implements LegalModel {
		private int examStatus;
		private int testStatus;
		private int questionnaireStatus;
		private String targetUrl;
		private int totalAuthCount;
		private int restAuthCount;
		private int finishProcessCount;
		private int totalProcessCount;
		private long contentId;
		private int studyType;
		private long startTime;
		private long endTime;
		private int onlineFlag;
		private int termType;
		private int contentType;
		private int courseStatus;
		private boolean lock;
		private String lockContent;
		private String termDesc;
		private int graduationStatus;
		private boolean isEnroll;
		private String nodeContent;
		private int taskProgressStatus;
		private String termTypeContent;
		public int getContentType() {
			return contentType;
		}
		public long getContentId() {
			return contentId;
		}
		public int getStudyType() {
			return studyType;
		}
		public long getStartTime() {
			return startTime;
		}
		public long getEndTime() {
			return endTime;
		}
		public int getTermType() {
			return termType;
		}
		public int getOnlineFlag() {
			return onlineFlag;
		}
		public int getCourseStatus() {
			return courseStatus;
		}
		public int getExamStatus() {
			return examStatus;
		}
		public int getTestStatus() {
			return testStatus;
		}
		public int getQuestionnaireStatus() {
			return questionnaireStatus;
		}
		public int getRestAuthCount() {
			return restAuthCount;
		}
		public int getTotalAuthCount() {
			return totalAuthCount;
		}
		public int getFinishProcessCount() {
			return finishProcessCount;
		}
		/**
		 * Backed by taskProgressStatus; the factory uses it as the learn status of quizzes, exams
		 * and questionnaires.
		 */
		public int getTaskStatus() {
			return taskProgressStatus;
		}
		public int getTotalProcessCount() {
			return totalProcessCount;
		}
		public boolean isLock() {
			return lock;
		}
		public String getLockContent() {
			return StringUtil.nullToEmpty(lockContent);
		}
		public int getGraduationStatus() {
			return graduationStatus;
		}
		public boolean isEnroll() {
			return isEnroll;
		}
		public String getNodeContent() {
			return StringUtil.nullToEmpty(nodeContent);
		}
		public String getTermDesc() {
			return StringUtil.nullToEmpty(termDesc);
		}
		/**
		 * Replaces every * in targetUrl with the first dot-separated label of the enterprise site
		 * domain and writes the result back into the field, so later calls find no * left. For
		 * domain a.b.c and targetUrl x*y, the result is xay; an empty domain or URL leaves the URL
		 * unchanged, and a null URL becomes an empty string.
		 */
		public String getQuestionnaireUrl() {
			String domain = CourseDetailInstance.getInstance().getConfig().getEnterpriseSiteDomain();
			String replaceStr = "";
			if (!TextUtils.isEmpty(domain)) {
				String[] strs = domain.split("\\.");
				if (strs != null && strs.length > 0) {
					replaceStr = strs[0];
					NTLog.log(TAG, replaceStr);
				}
			}
			NTLog.log(TAG, "domain = " + domain + " replaceStr= " + replaceStr);
			if (!TextUtils.isEmpty(replaceStr) && !TextUtils.isEmpty(targetUrl)) {
				targetUrl = targetUrl.replace("*", replaceStr);
				NTLog.log(TAG, "targetUrl = " + targetUrl);
			}
			return StringUtil.nullToEmpty(targetUrl);
		}

		/**
		 * Unlike the other string getters here, this one can return null.
		 */
		public String getTermTypeContent() {
			return termTypeContent;
		}

		@Override
		public boolean check() {
			return true;
		}
	}
}
