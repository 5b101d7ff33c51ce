/*
 * Holds a single nullable hint string, null until assigned.
 */
package com.cytavel.patrol.business.patrol.model.entity

class NotPunchCard {

    var notPunchCardHint: String?=null

}
