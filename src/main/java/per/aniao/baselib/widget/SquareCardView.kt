package per.aniao.baselib.widget

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class SquareCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    // Measures with the width spec for both dimensions so the card stays square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is dropped, so height tracks width even when the parent limits height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
