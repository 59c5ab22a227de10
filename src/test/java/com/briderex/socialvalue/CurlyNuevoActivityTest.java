/*
 * Checks the Twitter-based valuation screen under Robolectric. buscar types a name, presses the
 * button and checks the profile URL loaded into the browser view. It then fires the page-finished
 * callback and feeds a made-up page to the HTMLOUT interface, returning the amount the screen
 * shows. The second test clicks the toolbar's navigation arrow and expects the screen to finish.
 */
package com.briderex.socialvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CurlyNuevoActivityTest {

    private CurlyNuevoActivity arrancar() {
        return Lanzador.arrancar(CurlyNuevoActivity.class);
    }

    /** Plays the WebView's part: the page finishes, then its script hands the HTML to HTMLOUT. */
    private static String buscar(CurlyNuevoActivity a, String nombre, String seguidores) throws Exception {
        ((EditText) a.findViewById(R.id.edit_username)).setText(nombre);
        a.findViewById(R.id.btn_comprobar).performClick();
        WebView web = a.findViewById(R.id.browser);
        ShadowWebView sombra = shadowOf(web);
        assertEquals("https://twitter.com/" + nombre, sombra.getLastLoadedUrl());

        // onPageFinished is called by hand because Robolectric's WebView renders nothing. The
        // client must react by loading the javascript: URL checked on the next line.
        sombra.getWebViewClient().onPageFinished(web, sombra.getLastLoadedUrl());
        assertTrue(sombra.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        // The count sits in a span whose class list the screen's parser has to match. Only the
        // name and the span text change between cases.
        String pagina = "<head><title>@" + nombre + "</title></head><body><div><span class=\"css-901oao css-16my406 "
                + "r-1qd0xha r-ad9z0x r-bcqeeo r-qvutc0\">" + seguidores + "</span></div></body>";
        // The shadow hands the registered interface back as a plain Object, so processHTML is
        // reached by reflection.
        Object htmlout = sombra.getJavascriptInterface("HTMLOUT");
        ReflectionHelpers.callInstanceMethod(htmlout, "processHTML",
                ReflectionHelpers.ClassParameter.from(String.class, pagina));
        // Idling the main looper runs whatever processHTML queued there, so the amount is in
        // texto_html before it is read.
        shadowOf(a.getMainLooper()).idle();
        return ((TextView) a.findViewById(R.id.texto_html)).getText().toString();
    }

    @Test
    public void laCifraDeSeguidoresSeVuelveEuros() throws Exception {
        CurlyNuevoActivity a = arrancar();
        // The four inputs cover the words "mil" and "mill.", a space as thousands separator and a
        // decimal comma. Every expected amount has two decimals, comma grouping and a trailing
        // euro sign. All four run on one activity, so each search must replace the previous
        // amount.
        assertEquals("148.44€", buscar(a, "doce_mil", "12 mil seguidores"));
        assertEquals("14.81€", buscar(a, "mil_doscientos", "1 234 seguidores"));
        assertEquals("24,433.48€", buscar(a, "dos_millones", "2 mill. seguidores"));
        assertEquals("36,650.22€", buscar(a, "tres_coma_cuatro", "3,4 mill. seguidores"));
    }

    @Test
    public void laFlechaCierraLaPantalla() {
        CurlyNuevoActivity a = arrancar();
        Toolbar barra = a.findViewById(R.id.toolbar);
        // Toolbar keeps its navigation button private, so it is found as the ImageButton child
        // whose drawable is the navigation icon.
        for (int i = 0; i < barra.getChildCount(); i++) {
            View hijo = barra.getChildAt(i);
            if (hijo instanceof ImageButton && ((ImageButton) hijo).getDrawable() == barra.getNavigationIcon()) {
                hijo.performClick();
            }
        }
        assertTrue(a.isFinishing());
    }
}
