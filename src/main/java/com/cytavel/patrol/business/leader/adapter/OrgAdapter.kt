/*
 * Shows a list of OrgPerson rows, each either an organization or a person, in item_org views.
 * createViewHolder inflates the layout, and OrgViewHolder looks up its two text views once.
 * bindViewHolder then fills them from the item at the given position.
 */
package com.cytavel.patrol.business.leader.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.adapter.BaseListAdapter

class OrgAdapter(context: Context?) : BaseListAdapter<OrgAdapter.OrgPerson, OrgAdapter.OrgViewHolder>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup): OrgViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_org, parent, false)
        return OrgViewHolder(itemView)
    }

    /**
     * Every item needs isOrg set, because the !! check throws on null. For example, isOrg=false
     * with position "" hides the description, and isOrg=false with a non-empty position shows it.
     */
    override fun bindViewHolder(viewHolder: OrgViewHolder, position: Int) {
        val person = getItems().get(position)
        viewHolder.titleView.text = person.title
        // Only persons with a position show the description line
        if (person.isOrg!! || person.position.isNullOrEmpty()) {
            // Visibility is set in both branches because a recycled holder keeps the state from
            // its previous row.
            viewHolder.descView.visibility = View.GONE
        } else {
            viewHolder.descView.visibility = View.VISIBLE
            viewHolder.descView.text = person.position
        }

    }

    class OrgViewHolder(itemView: View) : BaseListAdapter.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.titleView) as TextView
        val descView: TextView = itemView.findViewById(R.id.descView) as TextView
    }

    /**
     * The same type serves both kinds of row; for organization rows the presenter matches personId
     * against an org id.
     */
    data class OrgPerson(var personId: String? = null, var isOrg: Boolean ?= null, var title: String ?= null, var position: String ?= null, var userPhone: String ?= null) {
        override fun toString(): String {
            return "OrgPerson(id=$personId, isOrg=$isOrg, title=$title, peoposition=$position, userPhone=$userPhone)"
        }
    }
}
