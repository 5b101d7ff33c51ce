/*
 * Open Serializable base type with no members, for classes to extend.
 */
package com.cytavel.patrol.business.comon.api

import java.io.Serializable

open class BaseEntity : Serializable
