package com.cytavel.patrol.business.patrol

/**
 * 必巡点详情页：地图上点选必巡点后打开的页面
 */
typealias PatrolPointPage = MustPatrolDetailFragment
