/*
 * Shows a match's name and description and its family's avatar. newInstance stores both
 * serializable objects in the arguments bundle under fixed keys, and initView reads them back and
 * fills the layout's views. lazyLoad loads nothing, so everything shown comes from the arguments.
 */
package com.dordelio.ttmic.business.room.tab_desc

import android.os.Bundle
import android.widget.TextView
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.http.FamilyInfo
import com.dordelio.ttmic.http.MatchInfo
import com.dordelio.ttmic.loadRoundedImg

class DescFragment : TTMicBaseFragment<DescContract.View, DescContract.Presenter>(),
    DescContract.View {

    override fun createPresenter() = DescPresenter()

    companion object {
        private const val DESC: String = "DESC"
        private const val FAMILY: String = "FAMILY"
        @JvmStatic
        fun newInstance(matchInfo: MatchInfo, familyInfo: FamilyInfo): DescFragment {
            return DescFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DESC, matchInfo)
                    putSerializable(FAMILY, familyInfo)
                }
            }
        }
    }


    override fun initView(view: android.view.View) {
        // If the fragment was built without newInstance, the arguments are null and these casts
        // throw.
        val match = arguments?.getSerializable(DESC) as MatchInfo
        val familyInfo = arguments?.getSerializable(FAMILY) as FamilyInfo
        this.view!!.findViewById<TextView>(R.id.title).text = match.name
        // Requires a non-null headPicPath, because it is read with !!.
        loadRoundedImg(familyInfo.headPicPath!!, this.view!!.findViewById(R.id.family_avatar))
        this.view!!.findViewById<TextView>(R.id.desc).text = match.description
    }



    override fun lazyLoad() {

    }

    override fun attachLayoutRes() = R.layout.fragment_room_desc
}
