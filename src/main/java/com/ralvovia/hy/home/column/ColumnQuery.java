/*
 * Paging options backed by their Builder. getPage and getPageSize read the live builder fields, so
 * a later setPage also changes queries already built. The defaults are page 1 and page size 10.
 */
package com.ralvovia.hy.home.column;

public class ColumnQuery {
	private Builder builder;

	private ColumnQuery(Builder builder){
		this.builder = builder;
	}

	public int getPage(){
		return builder.page;
	}

	public int getPageSize(){
		return builder.pageSize;
	}
	public static class Builder {
		private long expertId = 0;
		private int page = 1;
		private int pageSize = 10;

		public Builder setExpertId(long expertId){
			this.expertId = expertId;
			return this;
		}

		public Builder setPage(int page){
			this.page = page;
			return this;
		}

		public ColumnQuery build(){
			return  new ColumnQuery(this);
		}
	}
}
