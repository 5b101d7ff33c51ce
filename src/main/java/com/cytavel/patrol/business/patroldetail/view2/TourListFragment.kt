/*
 * Shows one patrol's tours in a list, following the same steps as the event list. newInstance
 * stores the ids, initView builds a PatrolDetailPresenter2 from them and asks it to load tours,
 * and the presenter answers through showTours. That callback fills the list or shows the empty
 * view and reports the count to the listener set by setTourListener. The other PatrolDetailView
 * callbacks do nothing, and rows have no click handling.
 */
package com.cytavel.patrol.business.patroldetail.view2

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.patroldetail.view2.PatrolDetailPresenter.PatrolDetailView
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.model.entity.PatrolTourInfo
import com.cytavel.patrol.business.patroldetail.adapter.TourListAdapter

class TourListFragment : BaseFragment(), PatrolDetailView {

    private var adapter: TourListAdapter? = null
    private lateinit var eventListView: ListView
    private lateinit var presenter: PatrolDetailPresenter
    /**
     * The default does nothing, so showTours can call it before a listener is set; the second
     * argument is the list size, or 0 for a null or empty list.
     */
    private var tourListener: (tours: java.util.ArrayList<PatrolTourInfo>?, num: Int) -> Unit =
        { _, _ -> }

    override fun getLayoutId(): Int {
        return R.layout.fragment_patrol_detail_list
    }

    override fun showOrder(order: PatrolOrder?) {
    }

    override fun showEvents(list: java.util.ArrayList<EventInfo>?) {
    }

    override fun showDuration(count: Int?) {
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Arguments are read with !!, so the fragment must be attached and created through
        // newInstance with these same keys.
        presenter = PatrolDetailPresenter2(
            this.context!!,
            this,
            arguments!!.getString("patrolId"),
            arguments!!.getString("userID") as String?,
            taskRecordGuid = this.arguments!!.getString("taskRecordId")
        )
        presenter.loadTours()
        eventListView = rootView.findViewById<ListView>(R.id.patrol_event_plv)
    }

    fun setTourListener(listen: (tours: java.util.ArrayList<PatrolTourInfo>?, num: Int) -> Unit) {
        tourListener = listen
    }

    override fun showTours(list: java.util.ArrayList<PatrolTourInfo>?) {
        // For example, a null or empty list reports (list, 0) and shows the no_tour text, while
        // five tours report (list, 5) and hide the empty view.
        if (list == null || list.size == 0) {
            tourListener.invoke(list, 0)
            rootView.findViewById<View>(R.id.patrol_detail_empty).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_empty_tip).text =
                resources.getString(R.string.no_tour)
        } else {
            tourListener.invoke(list, list.size)
            rootView.findViewById<View>(R.id.patrol_detail_empty).visibility = View.GONE
            // The adapter is made once, on the first non-empty result; after that its items are
            // replaced and notifyDataSetChanged redraws the list.
            if (adapter == null) {
                adapter = TourListAdapter(this.context, list)
                eventListView.adapter = adapter
            } else {
                adapter?.setItems(list)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object Factory {
        fun newInstance(patrolId: String?, userId: String?, taskRecordId: String? = null): TourListFragment {
            val args = Bundle()
            args.putString("patrolId", patrolId)
            args.putString("userID", userId)
            args.putString("taskRecordId", taskRecordId)
            val frag = TourListFragment()
            frag.setArguments(args)
            return frag
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
