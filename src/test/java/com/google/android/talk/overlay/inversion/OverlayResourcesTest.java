/*
 * Checks that the overlay's resources resolve and load, that its colors and themes are dark with
 * light text, and that its list divider has the right size. Each test reads from one Robolectric
 * application context and its Resources. The first test walks every nested class of R by
 * reflection. The others look up specific ids and test the loaded values.
 */
package com.google.android.talk.overlay.inversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loads the built overlay APK as the app under test and asks it for resources by R's ids. */
@RunWith(RobolectricTestRunner.class)
public class OverlayResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdInRResolvesToItsTypeAndNameAndLoads() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // R field names use underscores where style names use dots, so for styles each
                // underscore is turned back into a dot before comparing, e.g. Themeable_Hangouts
                // becomes Themeable.Hangouts.
                String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
                // The field name is the failure message, so a failing assertion names the resource
                // that broke.
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(field.getName(), name, resources.getResourceEntryName(id));
                assertEquals(field.getName(), R.class.getPackage().getName(), resources.getResourcePackageName(id));
                switch (type.getSimpleName()) {
                    // No assertion is needed here, because getColor throws for an id it cannot
                    // resolve, which fails the test.
                    case "color": resources.getColor(id, null); break;
                    case "dimen": assertTrue(field.getName(), resources.getDimension(id) > 0); break;
                    case "drawable": assertNotNull(field.getName(), resources.getDrawable(id, null)); break;
                    // getLayout hands back an open XML parser, so it is closed straight away once
                    // it has been shown to load.
                    case "layout": resources.getLayout(id).close(); break;
                    // Every other type, styles included, is checked by applying it to a fresh
                    // theme, which forces its attributes to resolve.
                    default: resources.newTheme().applyStyle(id, true);
                }
                count++;
            }
        }
        // The total makes sure no field was skipped and no extra resource was added unnoticed.
        assertEquals(183 + 2 + 55 + 1 + 14, count);
    }

    @Test
    public void surfacesAreDarkerThanTheTextDrawnOnThem() {
        int[][] surfaceAndText = {
            {R.color.application_background, R.color.primary_text_color},
            {R.color.conversation_bg_color, R.color.realtimechat_message_text},
            {R.color.conversation_list_bg_color, R.color.conversation_name},
            {R.color.navigation_drawer_background_color, R.color.navigation_drawer_item_text},
            {R.color.background_material_light, R.color.primary_text_default_material_light},
        };
        for (int[] pair : surfaceAndText) {
            String names = resources.getResourceEntryName(pair[0]) + " / " + resources.getResourceEntryName(pair[1]);
            // Surfaces must have a luminance below 0.1 and their text above 0.9, so every pair
            // stays high in contrast.
            assertTrue(names, Color.luminance(resources.getColor(pair[0], null)) < 0.1f);
            assertTrue(names, Color.luminance(resources.getColor(pair[1], null)) > 0.9f);
        }
    }

    @Test
    public void appThemesAreDark() {
        for (int style : new int[] {R.style.Themeable_Hangouts, R.style.Platform_AppCompat_Light}) {
            TypedArray a = new ContextThemeWrapper(context, style).obtainStyledAttributes(
                    new int[] {android.R.attr.windowBackground, android.R.attr.textColorPrimary});
            String name = resources.getResourceEntryName(style);
            // The cast requires the window background to be a plain color; any other drawable
            // throws and fails the test.
            assertTrue(name, Color.luminance(((ColorDrawable) a.getDrawable(0)).getColor()) < 0.1f);
            assertTrue(name, Color.luminance(a.getColorStateList(1).getDefaultColor()) > 0.9f);
            // The styled attribute array is recycled after each theme is checked.
            a.recycle();
        }
    }

    @Test
    public void listDividerIsDividerHeightHighAndFullWidth() {
        // Passing a parent with attachToRoot set to false makes the inflater keep the layout's
        // width and height attributes as layout params without adding the view to the parent.
        View divider = LayoutInflater.from(context).inflate(R.layout.list_divider, new FrameLayout(context), false);
        assertEquals(resources.getDimensionPixelSize(R.dimen.divider_height), divider.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, divider.getLayoutParams().width);
    }
}
