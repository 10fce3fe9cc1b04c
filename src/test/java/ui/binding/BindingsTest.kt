/*
 * Inflates every view binding with MainActivity's inflater and checks, by reflection, that each
 * has more than one public View field and that every such view is the binding's root or lies under
 * it. Inflating with attachToParent false must leave the parent empty, while true adds the root to
 * it. bind on a layout lacking a required view must throw a NullPointerException naming that
 * view's id.
 */
package ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.rallalia.beautiful.video.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViewsInIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val inflater = activity.layoutInflater
        val parent = FrameLayout(activity)
        val bindings = listOf<ViewBinding>(
            activity.binding,
            ControllerViewBinding.inflate(inflater, parent, false),
            FrameBinding.inflate(inflater, parent, false),
            ImageTextBinding.inflate(inflater, parent, false),
            ListScreenBinding.inflate(inflater, parent, false),
            NativeAdBinding.inflate(inflater),
            PagerBinding.inflate(inflater, parent, false),
            PlayerControlsBinding.inflate(inflater, parent, false),
            TabPagerBinding.inflate(inflater, parent, false),
            TextOnlyBinding.inflate(inflater, parent, false),
            ToolbarPagerBinding.inflate(inflater, parent, false),
            TwoImageBinding.inflate(inflater),
        )
        for (binding in bindings) {
            // Public fields whose type is View or a subclass.
            val views = binding.javaClass.fields.filter { View::class.java.isAssignableFrom(it.type) }
            assertTrue(views.size > 1)
            for (field in views) {
                var view: View? = field.get(binding) as View
                // Walks up parents until the root is found or the chain ends in null; null fails
                // with a message naming binding and field.
                while (view != null && view !== binding.root) view = view.parent as? View
                assertSame("${binding.javaClass.simpleName}.${field.name}", binding.root, view)
            }
        }
        // Every inflate above passed false, so nothing was added to parent.
        assertEquals(0, parent.childCount)
        val attached = TextOnlyBinding.inflate(inflater, parent, true)
        assertSame(parent, attached.root.parent)
    }

    @Test
    fun aMissingViewIsNamedInTheError() {
        val empty = FrameLayout(RuntimeEnvironment.getApplication())
        val error = assertThrows(NullPointerException::class.java) { ListScreenBinding.bind(empty) }
        // The id appears as its full resource name, package:id/name.
        assertEquals("Missing required view with ID: com.rallalia.beautiful.video:id/title", error.message)
    }
}
