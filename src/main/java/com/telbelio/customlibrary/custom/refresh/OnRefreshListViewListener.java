/*
 * Callbacks fired when a pull-down refresh or a pull-up load-more starts.
 */
package com.telbelio.customlibrary.custom.refresh;

/**
 * 描述：listview刷新监听事件
 */
public interface OnRefreshListViewListener {

    void onLoadMore();

    void onRefresh();
}
