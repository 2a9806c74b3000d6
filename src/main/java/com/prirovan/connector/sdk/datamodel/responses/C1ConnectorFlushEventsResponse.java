/*
 * Read-only view of a flush-events result: counts, credits, template and tracking data, product
 * ids, recommendations and user-group actions. No constructor or setter in this class assigns any
 * field, so a plain new instance returns null from every getter. toString delegates to
 * ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.ActionGroup;
import com.prirovan.connector.sdk.datamodel.AffinitySequence;
import com.prirovan.connector.sdk.datamodel.ContentRecommendations;
import com.prirovan.connector.sdk.datamodel.MaxCounts;
import com.prirovan.connector.sdk.datamodel.Meta;
import com.prirovan.connector.sdk.datamodel.UserGroupActions;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorFlushEventsResponse {
	private ActionGroup action_groups;
	private AffinitySequence[] affinity_sequences;
	private ContentRecommendations content_recommendations;
	/**
	 * count and max_count are boxed Long and credits_remaining is a boxed Integer, so an absent
	 * value reads as null, and unboxing it into a primitive throws NullPointerException.
	 */
	private Long count;
	private Integer credits_remaining;
	private String info;
	private Long max_count;
	private MaxCounts max_counts;
	private Meta meta;
	private String[] product_ids;
	private String status;
	private String stream_status;
	private String temaplate_set;
	private String template_id;
	private String tracking_id;
	private String type;
	private UserGroupActions user_group_actions;
	private String user_status;

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}

	public ActionGroup getAction_groups() {
		return action_groups;
	}

	public AffinitySequence[] getAffinity_sequences() {
		return affinity_sequences;
	}

	public ContentRecommendations getContent_recommendations() {
		return content_recommendations;
	}

	public Long getCount() {
		return count;
	}

	public Integer getCredits_remaining() {
		return credits_remaining;
	}

	public String getInfo() {
		return info;
	}

	public Long getMax_count() {
		return max_count;
	}

	public MaxCounts getMax_counts() {
		return max_counts;
	}

	public Meta getMeta() {
		return meta;
	}

	/**
	 * Returns the stored array reference, not a copy, so callers share it with this object.
	 */
	public String[] getProduct_ids() {
		return product_ids;
	}

	public String getStatus() {
		return status;
	}

	public String getStream_status() {
		return stream_status;
	}

	public String getTemaplate_set() {
		return temaplate_set;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public String getTracking_id() {
		return tracking_id;
	}

	public String getType() {
		return type;
	}

	public UserGroupActions getUser_group_actions() {
		return user_group_actions;
	}

	public String getUser_status() {
		return user_status;
	}
}
