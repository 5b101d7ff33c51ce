package com.cytavel.mapbundle.routesearch

/**
 * 路线搜索模式
 */
enum class RouteSearchMode {
    /**
     * Every value needs a branch in MapRouteSearchStarter.start(). DRIVE issues no search.
     */
    WALK, // 步行
    RIDE, // 骑行
    DRIVE // 驾车
}
