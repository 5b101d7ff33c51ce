/*
 * Shows one patrol's events in a list, with the data coming from a PatrolDetailPresenter2 built
 * from the fragment's arguments. newInstance stores the ids under the keys that initView reads
 * back, and initView builds the presenter, asks it to reload events and passes item clicks back to
 * it. Of the PatrolDetailView callbacks only showEvents acts: it fills the list or shows the empty
 * view, and reports the count to the listener set by setEventsListener.
 */
package com.cytavel.patrol.business.patroldetail.view2

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.patroldetail.view2.PatrolDetailPresenter.PatrolDetailView
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.model.entity.PatrolTourInfo
import com.cytavel.patrol.business.patroldetail.adapter.EventListAdapter

class EventListFragment : BaseFragment(), PatrolDetailView {

    private lateinit var eventListView: ListView
    private var adapter: EventListAdapter? = null
    private lateinit var presenter: PatrolDetailPresenter
    /**
     * The default does nothing, so showEvents can call it before any listener is set; it receives
     * the list and its size, with 0 for a null or empty list.
     */
    private var eventsListener: ((events: java.util.ArrayList<EventInfo>?, num: Int) -> Unit) =
        { _, _ -> }

    override fun showOrder(order: PatrolOrder?) {
    }

    override fun showEvents(list: java.util.ArrayList<EventInfo>?) {
        // A null or empty result shows the empty view with the no_event text; for example, three
        // events hide that view and report (list, 3) to the listener.
        if (list == null || list.size == 0) {
            eventsListener.invoke(list, 0)
            rootView.findViewById<View>(R.id.patrol_detail_empty).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_empty_tip).text =
                resources.getString(R.string.no_event)
        } else {
            eventsListener.invoke(list, list.size)
            rootView.findViewById<View>(R.id.patrol_detail_empty).visibility = View.GONE
            // The first non-empty result creates the adapter and attaches it; later results
            // replace its items and notify it, so the ListView redraws without a new adapter.
            if (adapter == null) {
                adapter = EventListAdapter(this.context, list)
                eventListView.adapter = adapter
            } else {
                adapter?.setItems(list)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showDuration(count: Int?) {
    }

    fun setEventsListener(listen: (events: java.util.ArrayList<EventInfo>?, num: Int) -> Unit) {
        eventsListener = listen
    }

    override fun showTours(list: java.util.ArrayList<PatrolTourInfo>?) {
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        // The !! calls require the fragment to be attached and made by newInstance, because these
        // keys must match the ones newInstance writes.
        presenter = PatrolDetailPresenter2(
            this.context!!,
            this,
            this.arguments!!.getString("patrolId"),
            this.arguments!!.getString("userID") as String?,
            taskRecordGuid = this.arguments!!.getString("taskRecordId")
        )
        presenter.reloadEvents()
        eventListView = rootView.findViewById(R.id.patrol_event_plv)
        eventListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Clicks only come from rows, and rows exist only once showEvents has set the
                // adapter, so the clicked item is looked up by its position in the adapter's list.
                presenter.onEventClicked(adapter?.getItemList()!!.get(position))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_patrol_detail_list
    }

    companion object Factory {
        fun newInstance(patrolId: String?, userId: String?, taskRecordId: String? = null): EventListFragment {
            val args = Bundle()
            args.putString("patrolId", patrolId)
            args.putString("userID", userId)
            args.putString("taskRecordId", taskRecordId)
            val frag = EventListFragment()
            frag.setArguments(args)
            return frag
        }
    }
}
