/*
 * Jackson model for a paged list of collected cases: the response carries a CaseListData whose
 * rows reuse CaseListUnit.CaseItem, plus an int flag for further pages. Unknown JSON keys are
 * skipped rather than failing the parse.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseCollectListUnit extends BaseResponse {

	private static final long serialVersionUID = -1892979608707017786L;

	private CaseListData data;

	public CaseListData getData() {
		return data;
	}

	public void setData(CaseListData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CaseListData implements Serializable{
		private static final long serialVersionUID = 8263816486697531016L;

		private int hasNext; //是否还有更多
		/**
		 * Starts as an empty list, so a response without this key yields zero items instead of
		 * null; an explicit JSON null still reaches the setter and replaces it.
		 */
		private ArrayList<CaseListUnit.CaseItem> data = new ArrayList<>();

		public int getHasNext() {
			return hasNext;
		}

		public void setHasNext(int hasNext) {
			this.hasNext = hasNext;
		}

		public ArrayList<CaseListUnit.CaseItem> getData() {
			return data;
		}

		public void setData(ArrayList<CaseListUnit.CaseItem> data) {
			this.data = data;
		}
	}
}
