/*
 * Specializes the reply envelope for paged lists, whose payload holds one page of items plus the
 * paging numbers that tell whether more pages remain.
 */
package com.cyneria.aivoice.api.data;

import java.util.List;

public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {
    public static class ListBean<T> {
        /** 数据集合 */
        private List<T> items;
        /** 当前页码 */
        private int pageIndex;
        /** 分页条数 */
        private int pageSize;
        /** 数据总条数 */
        private int totalNumber;

        public List<T> getItems() {
            return items;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        /** 是否最后一页数据 */
        public boolean isLastPage() {
            // Page count is total over page size rounded up: 45 items at 20 per page gives
            // ceil(2.25) = 3, so index 3 or higher is last. A page size of 0 gives infinity or
            // NaN, which never compares as last.
            return Math.ceil((float) totalNumber / pageSize) <= pageIndex;
        }
    }
}
