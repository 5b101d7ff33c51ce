/*
 * Saves three trail points under two guids, deletes one guid, and checks that only the other
 * guid's point stays in the trail table. It also checks that the location copies stored for the
 * deleted guid remain, with their user id.
 */
package com.cytavel.patrol.database

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PatrolTrailDBAccessorTest {

    @Test
    fun pointsAreStoredAndDeletedByGuid() {
        val trails = CytavelApp.trailStorage()
        trails.savePatrolTrailInfo(PatrolTrailInfo("1", "g1", 30.1, 120.1, userId = "u1"))
        trails.savePatrolTrailInfo(PatrolTrailInfo("2", "g1", 30.2, 120.2, userId = "u1"))
        trails.savePatrolTrailInfo(PatrolTrailInfo("3", "g2", 30.3, 120.3, userId = "u1"))
        assertEquals(3L, trails.getPatrolCount())

        // Removes both g1 points and leaves one row, id 3, from g2.
        trails.deletePatrolTrailByGuid("g1")

        val left = trails.queryPatrolTrails()
        assertEquals(listOf("3"), left.map { it.id })
        assertEquals(30.3, left[0].lat!!, 0.0)
        // the location copies stay, with their user
        assertEquals(listOf("u1", "u1"), trails.queryLocationInfosById("g1").map { it.userId })
    }
}
