/*
 * Estimates a dollar value for a social media account and shows it on one screen. The user enters
 * a username, a background thread fetches the public Instagram or TikTok profile page with Jsoup
 * and pulls out the follower count and the og:image picture, and the UI thread turns the count
 * into a dollar figure plus a randomly chosen everyday item equivalent. Activity fields are shared
 * by the click handlers, editor listeners and fetch threads: s_rss picks the network, s_donde
 * tracks which view is showing, and imagen and seguidores carry fetch results back to the UI. New
 * usernames are counted by cuantas_veces (Instagram before fetching, TikTok once the count
 * parses), and that count paces banner reloads, interstitials and an opinion dialog. Ad requests
 * follow a stored personalization choice that the ads consent library refreshes on each launch,
 * and the result card can be sent as a PNG through the share sheet.
 */
package com.briderex.socialvalue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.SAXException;

/**
 * A single activity holds both the search view (li_otra1) and the result view (li_otra2); moving
 * between them only swaps their visibility, and no other activity is launched.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * s_username is the trimmed name of the current search and is read by the fetch threads and by
     * every valuation. seguidores and likes are written on a background thread and read inside the
     * runnable posted to the UI thread. personalizado mirrors the "personalizado" preference:
     * "none" until a consent callback stores "yes" or "no".
     */
    String s_username, s_objeto, cadena, cadena1, seguidores, seguidores2, likes, likes2, personalizado;
    /**
     * n3 and s_objeto hold the quantity and item label picked by the last valuation; every band
     * branch sets both before texto_html3 reads them.
     */
    double n3;
    /**
     * Lifetime number of counted searches, loaded from the "veces" preference and written back by
     * cuantas_veces after each increment.
     */
    int veces_visto;
    WebView browser;
    TextView  texto_html, texto_html2, texto_html3, txt_comprobar;
    CircleImageView circle_imagen;
    Button btn_comprobar;
    ImageButton btn_compartir;
    ImageView bmImage;
    Button btn_insta, btn_tiktok;
    /**
     * li_add_seguidores is the manual follower panel that replaces the three result texts when a
     * profile is found but its count is not.
     */
    LinearLayout li_otra1, li_otra2, li_linear_foto, li_add_seguidores;
    RelativeLayout linear_foto, re_calcular2;
    EditText edit_username, edit_username2, edit_seguidores;
    TextView text_marca, txt_seguidores, bar;
    Toolbar mToolbar;
    /**
     * s_rss is "1" for Instagram and "2" for TikTok. s_donde is "1" on the search view and "2" on
     * the result view. s_tik records which field started the search ("1" edit_username, "2"
     * edit_username2). s_ultimo is the last username counted for ads; it starts as "", so the
     * first search always counts. imagen is the profile picture URL, where "" means not found.
     * s_error becomes "1" once a TikTok parse failure has been reported for the current fetch.
     */
    String s_tik, s_ultimo = "", imagen, s_rss, s_donde, s_opinion, s_error = "0";
    Button btn_add_seguidores;
    final Context myApp = this;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Kept as a field so that the listener's onConsentFormLoaded can call show on the same form
     * that load was started on.
     */
    ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bar = findViewById(R.id.texto_titulo);
        // The title bar stays hidden on the search view and is shown once a search from the main
        // field or the keyboard starts.
        bar.setVisibility(View.GONE);

        text_marca = findViewById(R.id.text_marca);

        li_linear_foto = findViewById(R.id.linear_foto);

        //linearlayout's que se usan
        li_otra1 = findViewById(R.id.li_otra1);
        li_otra2 = findViewById(R.id.li_otra2);
        re_calcular2 = findViewById(R.id.re_calcular2);

        edit_username2 = findViewById(R.id.edit_username2);
        txt_comprobar = findViewById(R.id.txt_comprobar);

        li_add_seguidores = findViewById(R.id.li_add_seguidores);
        edit_seguidores = findViewById(R.id.edit_seguidores);
        btn_add_seguidores = findViewById(R.id.btn_add_seguidores);
        txt_seguidores = findViewById(R.id.txt_seguidores);

        bmImage = findViewById(R.id.li_image);

        circle_imagen = findViewById(R.id.circle_imagen1);

        texto_html = findViewById(R.id.texto_html1);
        texto_html2 = findViewById(R.id.texto_html2);
        texto_html3 = findViewById(R.id.texto_html3);
        edit_username = findViewById(R.id.edit_username1);
        btn_comprobar = findViewById(R.id.btn_comprobar1);
        btn_compartir = findViewById(R.id.btn_compartir1);
        linear_foto = findViewById(R.id.re_foto);

        //botones de elegir red social
        btn_insta = findViewById(R.id.btn_insta);
        btn_tiktok = findViewById(R.id.btn_tiktok);
        browser = findViewById(R.id.browser1);

        // Instagram is the network used until one of the network buttons is tapped.
        s_rss = "1";

        //variable de las veces
        SharedPreferences sett = getApplicationContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // All three reads below use the same "PREFS" file. On a first launch the defaults apply: 0
        // searches, opinion prompts enabled ("yes"), and no ad choice yet ("none").
        veces_visto = sett.getInt("veces", 0);

        //preguntas de opinion
        SharedPreferences preferences1 = getApplicationContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        s_opinion = preferences1.getString("opinion", "yes");

        SharedPreferences preferencessoi = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
        personalizado = preferencessoi.getString("personalizado", "none");

        // Initialization runs asynchronously. The empty listener means nothing waits for it before
        // the banner requests below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //ADS
        mAdView = findViewById(R.id.ad_view);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // The first banner request depends on the stored choice. "none" means no choice yet: it
        // asks the consent service and loads nothing here. "yes" loads a personalized banner. Any
        // other value, which can only be "no", adds the npa=1 extra that the AdMob adapter reads
        // as a request for non-personalized ads.
        if ("none".equals(personalizado)){
            getConsentInfo();
        }else if ("yes".equals(personalizado)){
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest;
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mAdView.loadAd(adRequest);
        }
        // The consent status is requested once on every launch: above when no choice is stored,
        // here when one is. Its callback may reload the banner and overwrite "personalizado".
        if (!"none".equals(personalizado)) {
            getConsentInfo();
        }

        // Initial layout: the search view only, with no share button, no result card and no manual
        // follower panel.
        li_otra1.setVisibility(View.VISIBLE);
        li_otra2.setVisibility(View.GONE);
        btn_compartir.setVisibility(View.GONE);
        linear_foto.setVisibility(View.GONE);
        li_add_seguidores.setVisibility(View.GONE);

        // While s_donde is "1", a back press finishes the activity.
        s_donde = "1";

        //----- botones que eligen la red social -------
        btn_insta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only s_rss decides which fetcher runs later; the remaining lines restyle the two
                // buttons and the card background for the chosen network.
                s_rss = "1";  //inst
                btn_insta.setBackgroundResource(R.drawable.boton_main_ig);
                btn_insta.setTextColor(getApplication().getResources().getColor(R.color.colorWhite));
                btn_tiktok.setBackgroundResource(R.drawable.boton_main_no);
                btn_tiktok.setTextColor(getApplication().getResources().getColor(R.color.colorPrimaryDark));

                text_marca.setTextColor(getApplication().getResources().getColor(R.color.colorNegro));
                li_linear_foto.setBackgroundResource(R.drawable.instafondo);
            }
        });

        btn_tiktok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                s_rss = "2";  //tik
                btn_tiktok.setBackgroundResource(R.drawable.boton_main_tik);
                btn_tiktok.setTextColor(getApplication().getResources().getColor(R.color.colorWhite));
                btn_insta.setBackgroundResource(R.drawable.boton_main_no);
                btn_insta.setTextColor(getApplication().getResources().getColor(R.color.colorPrimaryDark));

                text_marca.setTextColor(getApplication().getResources().getColor(R.color.colorWhite));
                li_linear_foto.setBackgroundResource(R.drawable.boton_main1);
            }
        });

        //boton de añadir seguidores
        btn_add_seguidores.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This runs from the manual panel that calcular_insta shows when a profile has a
                // picture but no readable follower count, so s_username is already set by that
                // search. Empty input only hides the keyboard.
                String cadena = edit_seguidores.getText().toString().trim();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_seguidores.getWindowToken(), 0);

                if (!"".equals(cadena)){

                    li_add_seguidores.setVisibility(View.GONE);
                    texto_html.setVisibility(View.VISIBLE);
                    texto_html2.setVisibility(View.VISIBLE);
                    texto_html3.setVisibility(View.VISIBLE);

                    // parseInt needs a whole number in int range. The value then goes into the
                    // same formula the fetchers use. Example: 10000 followers and a 5-letter
                    // username give 10000 * (0.012 + 5*0.0002) = 10000 * 0.013 = 130.
                    double total_seguidores = Integer.parseInt(edit_seguidores.getText().toString().trim());
                    // The value per follower is 0.012 plus 0.0002 for each username character, so
                    // a 10-character name gives 0.014 per follower.
                    double total_cuenta = (total_seguidores*((0.012)+(s_username.length()*0.0002)));

                    // f shows the dollar value with at most two decimals, and f_enteros rounds the
                    // item count to a whole number. Both use the default locale's pattern, so
                    // grouping separators follow the device locale.
                    DecimalFormat f = new DecimalFormat();
                    DecimalFormat f_enteros = new DecimalFormat();
                    f.setMaximumFractionDigits(2);
                    f_enteros.setMaximumFractionDigits(0);
                    texto_html.setText(f.format(total_cuenta) + getString(R.string.inicio_dolar));
                    texto_html2.setText(getString(R.string.inicio_la_cuenta) + "@" + s_username +" "+ getString(R.string.inicio_valorada_en));
                    Random ram = new Random();
                    // nextInt(12) returns 0..11, so numero_aleatorio is 1..12 and picks one of the
                    // twelve entries in whichever band applies.
                    int numero_aleatorio = 1 + ram.nextInt(12-1+1);

                    // The five bands (<5, 5..20, >20..100, >100..1000, >1000) do not overlap and
                    // together cover every value. The ifs are not chained with else, yet exactly
                    // one band runs, and each band handles all twelve numbers. n3 is the value
                    // divided by the unit price of the chosen item. Example: a value of 130 falls
                    // in the >100..1000 band, and number 2 gives 130 / 5.5 = 23.6, shown as 24.
                    if (total_cuenta < 5){
                        if (numero_aleatorio == 1){
                            s_objeto = " " + getString(R.string.inicio_chicle);
                            n3 = total_cuenta/0.05;
                        } if (numero_aleatorio == 2){
                            s_objeto = " " + getString(R.string.inicio_golosina);
                            n3 = total_cuenta/0.05;
                        } if (numero_aleatorio == 3){
                            s_objeto = " " + getString(R.string.inicio_cereales);
                            n3 = total_cuenta/0.02;
                        } if (numero_aleatorio == 4){
                            s_objeto = " " + getString(R.string.inicio_sugus);
                            n3 = total_cuenta/0.05;
                        } if (numero_aleatorio == 5){
                            s_objeto = " " + getString(R.string.inicio_bombon);
                            n3 = total_cuenta/0.08;
                        } if (numero_aleatorio == 6){
                            s_objeto = " " + getString(R.string.inicio_almendras);
                            n3 = total_cuenta/0.005;
                        } if (numero_aleatorio == 7){
                            s_objeto = " " + getString(R.string.inicio_almendras);
                            n3 = total_cuenta/0.005;
                        } if (numero_aleatorio == 8){
                            s_objeto = " " + getString(R.string.inicio_npipas);
                            // Example in this band: 300 followers and a 10-letter name give 300 *
                            // 0.014 = 4.2, and 4.2 / 0.002 = 2100 items. Numbers that repeat an
                            // item, such as 11 and 12 here, double that item's chance.
                            n3 = total_cuenta/0.002;
                        } if (numero_aleatorio == 9){
                            s_objeto = " " + getString(R.string.inicio_chicle);
                            n3 = total_cuenta/0.05;
                        } if (numero_aleatorio == 10){
                            s_objeto =  " " + getString(R.string.inicio_cereales);
                            n3 = total_cuenta/0.02;
                        }if (numero_aleatorio == 11){
                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                            n3 = total_cuenta/0.096;
                        }if (numero_aleatorio == 12){
                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                            n3 = total_cuenta/0.096;
                        }
                    } if (total_cuenta >= 5 && total_cuenta <= 20){
                        if (numero_aleatorio == 1){
                            s_objeto =  " " + getString(R.string.inicio_hamburguesa);
                            n3 = total_cuenta/1.20;
                        } if (numero_aleatorio == 2){
                            s_objeto =  " " + getString(R.string.inicio_lacasitos);
                            n3 = total_cuenta/0.013;
                        } if (numero_aleatorio == 3){
                            s_objeto =  " " + getString(R.string.inicio_pipas);
                            n3 = total_cuenta/0.30;
                        } if (numero_aleatorio == 4){
                            s_objeto = " donuts.";
                            n3 = total_cuenta/0.50;
                        } if (numero_aleatorio == 5){
                            s_objeto = " " + getString(R.string.inicio_lechuga);
                            n3 = total_cuenta/0.80;
                        } if (numero_aleatorio == 6){
                            s_objeto = " " + getString(R.string.inicio_almendras);
                            n3 = total_cuenta/0.005;
                        } if (numero_aleatorio == 7){
                            s_objeto = " " + getString(R.string.inicio_limones);
                            n3 = total_cuenta/2.49;
                        } if (numero_aleatorio == 8){
                            s_objeto =  " " + getString(R.string.inicio_huevos);
                            n3 = total_cuenta/0.18;
                        } if (numero_aleatorio == 9){
                            s_objeto =  " " + getString(R.string.inicio_platano);
                            n3 = total_cuenta/0.38;
                        } if (numero_aleatorio == 10){
                            s_objeto =  " " + getString(R.string.inicio_leche);
                            n3 = total_cuenta/0.74;
                        } if (numero_aleatorio == 11){
                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                            n3 = total_cuenta/0.096;
                        }if (numero_aleatorio == 12){
                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                            n3 = total_cuenta/0.096;
                        }
                    } if (total_cuenta > 20 && total_cuenta <= 100){
                        if (numero_aleatorio == 1){
                            s_objeto =  " " + getString(R.string.inicio_refrescos);
                            n3 = total_cuenta/0.350;
                        } if (numero_aleatorio == 2){
                            s_objeto =  " " + getString(R.string.inicio_lacasitos);
                            n3 = total_cuenta/0.013;
                        } if (numero_aleatorio == 3){
                            s_objeto = " pizzas.";
                            n3 = total_cuenta/5.5;
                        } if (numero_aleatorio == 4){
                            s_objeto =  " pizzas.";
                            n3 = total_cuenta/5.5;
                        } if (numero_aleatorio == 5){
                            s_objeto =  " " + getString(R.string.inicio_limones);
                            n3 = total_cuenta/2.49;
                        } if (numero_aleatorio == 6){
                            s_objeto =  " " + getString(R.string.inicio_almendras);
                            n3 = total_cuenta/0.005;
                        } if (numero_aleatorio == 7){
                            s_objeto =  " donuts.";
                            n3 = total_cuenta/0.50;
                        } if (numero_aleatorio == 8){
                            s_objeto =  " " + getString(R.string.inicio_huevos);
                            n3 = total_cuenta/0.18;
                        } if (numero_aleatorio == 9){
                            s_objeto =  " " + getString(R.string.inicio_platano);
                            n3 = total_cuenta/0.38;
                        } if (numero_aleatorio == 10){
                            s_objeto =  " " + getString(R.string.inicio_leche);
                            n3 = total_cuenta/0.74;
                        }if (numero_aleatorio == 11){
                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                            n3 = total_cuenta/0.096;
                        }if (numero_aleatorio == 12){
                            s_objeto =  " " + getString(R.string.inicio_pepino);
                            n3 = total_cuenta/0.37;
                        }
                    } if (total_cuenta > 100 && total_cuenta <= 1000) {
                        if (numero_aleatorio == 1) {
                            s_objeto = " " + getString(R.string.inicio_limones);
                            n3 = total_cuenta / 2.49;
                        }
                        if (numero_aleatorio == 2) {
                            s_objeto = " pizzas.";
                            n3 = total_cuenta / 5.5;
                        }
                        if (numero_aleatorio == 3) {
                            s_objeto = " " + getString(R.string.inicio_cobre);
                            n3 = total_cuenta / 6.43;
                        }
                        if (numero_aleatorio == 4) {
                            s_objeto = " " + getString(R.string.inicio_lacasitos);
                            n3 = total_cuenta / 0.013;
                        }
                        if (numero_aleatorio == 5) {
                            s_objeto = " pizzas.";
                            n3 = total_cuenta / 5.5;
                        }
                        if (numero_aleatorio == 6) {
                            s_objeto = " " + getString(R.string.inicio_almendras);
                            n3 = total_cuenta / 0.005;
                        }
                        if (numero_aleatorio == 7) {
                            s_objeto = " donuts.";
                            n3 = total_cuenta / 0.50;
                        }
                        if (numero_aleatorio == 8) {
                            s_objeto = " " + getString(R.string.inicio_huevos);
                            n3 = total_cuenta / 0.18;
                        }
                        if (numero_aleatorio == 9) {
                            s_objeto = " " + getString(R.string.inicio_platano);
                            n3 = total_cuenta / 0.38;
                        }
                        if (numero_aleatorio == 10) {
                            s_objeto = " " + getString(R.string.inicio_leche);
                            n3 = total_cuenta / 0.74;
                        }
                        if (numero_aleatorio == 11) {
                            s_objeto = " " + getString(R.string.inicio_ketchup);
                            n3 = total_cuenta / 0.096;
                        }
                        if (numero_aleatorio == 12) {
                            s_objeto = " " + getString(R.string.inicio_pepino);
                            n3 = total_cuenta / 0.37;
                        }
                    } if (total_cuenta > 1000) {
                        if (numero_aleatorio == 1) {
                            s_objeto = " " + getString(R.string.inicio_telefono);
                            n3 = total_cuenta / 185;
                        }
                        if (numero_aleatorio == 2) {
                            s_objeto = " " + getString(R.string.inicio_oro);
                            n3 = total_cuenta / 52.25;
                        }
                        if (numero_aleatorio == 3) {
                            s_objeto = " " + getString(R.string.inicio_limones);
                            n3 = total_cuenta / 2.49;
                        }
                        if (numero_aleatorio == 4) {
                            s_objeto = " " + getString(R.string.inicio_almendras);
                            n3 = total_cuenta / 0.005;
                        }
                        if (numero_aleatorio == 5) {
                            s_objeto = " pizzas.";
                            n3 = total_cuenta / 5.5;
                        }
                        if (numero_aleatorio == 6) {
                            s_objeto = " pizzas.";
                            n3 = total_cuenta / 5.5;
                        }
                        if (numero_aleatorio == 7) {
                            s_objeto = " donuts.";
                            n3 = total_cuenta / 0.50;
                        }
                        if (numero_aleatorio == 8) {
                            s_objeto = " " + getString(R.string.inicio_huevos);
                            n3 = total_cuenta / 0.18;
                        }
                        if (numero_aleatorio == 9) {
                            s_objeto = " " + getString(R.string.inicio_platano);
                            n3 = total_cuenta / 0.38;
                        }
                        if (numero_aleatorio == 10) {
                            s_objeto = " " + getString(R.string.inicio_leche);
                            n3 = total_cuenta / 0.74;
                        }
                        if (numero_aleatorio == 11) {
                            s_objeto = " " + getString(R.string.inicio_ketchup);
                            n3 = total_cuenta / 0.096;
                        }
                        if (numero_aleatorio == 12) {
                            s_objeto = " " + getString(R.string.inicio_pepino);
                            n3 = total_cuenta / 0.37;
                        }
                    }
                    // The share button appears only after a value has been written. s_objeto
                    // already begins with a space, so the count and the item stay apart.
                    texto_html3.setText(getString(R.string.inicio_equivalente) + " " + f_enteros.format(n3) + s_objeto);
                    btn_compartir.setVisibility(View.VISIBLE);
                }
            }
        });

        //boton que comparte el resultado en las redes sociales
        btn_compartir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Both text fields answer the keyboard's search action with the same steps as the buttons
        // below. editorListener is tied to the first field and editorListener2 to the second.
        edit_username.setOnEditorActionListener(editorListener);
        edit_username2.setOnEditorActionListener(editorListener2);

        btn_comprobar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each search path reads its own field, then copies the name into both fields so
                // that either one shows the current search.
                s_username = edit_username.getText().toString().trim();
                s_tik = "1";

                // Empty input does nothing and leaves the current view as it is.
                if (!"".equals(s_username)) {

                    // Only Instagram searches are counted here, before the fetch. TikTok searches
                    // are counted in resultado_tiktok after the follower count parses. Repeating
                    // the last counted name does not count again.
                    if (!s_ultimo.equals(s_username)) {                         // visualiza el post-ad si es otro username diferente
                        if ("1".equals(s_rss)) {
                            cuantas_veces();
                            s_ultimo = edit_username.getText().toString().trim();
                        }
                    }

                    edit_username2.setText(s_username);
                    edit_username.setText(s_username);

                    bar.setVisibility(View.VISIBLE);

                    li_add_seguidores.setVisibility(View.GONE);
                    texto_html.setVisibility(View.VISIBLE);
                    texto_html2.setVisibility(View.VISIBLE);
                    texto_html3.setVisibility(View.VISIBLE);
                    // imagen must be cleared before the fetch starts. The thread assigns it only
                    // when an og:image tag is found, so a URL left over from the previous search
                    // would otherwise hide a not-found result.
                    imagen = "";

                    // Both fetchers return as soon as their thread has started; their results
                    // arrive later through runOnUiThread.
                    if ("1".equals(s_rss)) {
                        calcular_insta();
                    }
                    if ("2".equals(s_rss)) {
                        calcular_tiktok();
                    }

                    li_otra2.setVisibility(View.VISIBLE);
                    li_otra1.setVisibility(View.GONE);
                    btn_compartir.setVisibility(View.VISIBLE);
                    linear_foto.setVisibility(View.VISIBLE);

                    //cerrar teclado
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_username.getWindowToken(), 0);

                    //texto de calculando mientras llega el resultado
                    texto_html2.setText(getString(R.string.inicio_calculando));
                    texto_html.setText("");
                    texto_html3.setText("");
                    circle_imagen.setVisibility(View.GONE);

                    // Marks the result view so that the next back press returns to the search view
                    // instead of closing the activity.
                    s_donde = "2";
                }

            }//end button click
        });

        //boton de open recalcular
        re_calcular2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Recalculation reads the second field and sets s_tik to "2", so resultado_tiktok
                // later takes s_ultimo from that field.
                s_username = edit_username2.getText().toString().trim();

                s_tik = "2";

                if (!"".equals(s_username)){

                    if(!s_ultimo.equals(s_username)){                         //visualiza el post-ad si es otro username diferente
                        if ("1".equals(s_rss)) {
                            cuantas_veces();
                            s_ultimo = edit_username2.getText().toString().trim();
                        }
                    }

                    edit_username2.setText(s_username);
                    edit_username.setText(s_username);

                    imagen = "";
                    li_add_seguidores.setVisibility(View.GONE);
                    texto_html.setVisibility(View.VISIBLE);
                    texto_html2.setVisibility(View.VISIBLE);
                    texto_html3.setVisibility(View.VISIBLE);

                    if ("1".equals(s_rss)){
                        calcular_insta();
                    }
                    if ("2".equals(s_rss)) {
                        calcular_tiktok();
                    }

                    // Unlike the search button, this path leaves bar, btn_compartir and s_donde as
                    // they were.
                    li_otra2.setVisibility(View.VISIBLE);
                    li_otra1.setVisibility(View.GONE);
                    linear_foto.setVisibility(View.VISIBLE);

                    //cerrar teclado
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_username2.getWindowToken(), 0);

                    //texto de calculando mientras llega el resultado
                    texto_html2.setText(getString(R.string.inicio_calculando));
                    texto_html.setText("");
                    texto_html3.setText("");
                    circle_imagen.setVisibility(View.GONE);
                }
            }//end button click
        });

    }  //end void created

    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled. Returning false in every case leaves the event to
            // the default editor handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH){

                // Same sequence as the btn_comprobar click, reading edit_username and setting
                // s_tik to "1".
                s_username = edit_username.getText().toString().trim();
                s_tik = "1";

                if (!"".equals(s_username)){

                    if(!s_ultimo.equals(s_username)){                         // visualiza el post-ad si es otro username diferente
                        if ("1".equals(s_rss)) {
                            cuantas_veces();
                            s_ultimo = edit_username.getText().toString().trim();
                        }
                    }

                    edit_username2.setText(s_username);
                    edit_username.setText(s_username);

                    bar.setVisibility(View.VISIBLE);

                    li_add_seguidores.setVisibility(View.GONE);
                    texto_html.setVisibility(View.VISIBLE);
                    texto_html2.setVisibility(View.VISIBLE);
                    texto_html3.setVisibility(View.VISIBLE);
                    imagen = "";

                    if ("1".equals(s_rss)) {
                        calcular_insta();
                    }
                    if ("2".equals(s_rss)) {
                        calcular_tiktok();
                    }

                    li_otra2.setVisibility(View.VISIBLE);
                    li_otra1.setVisibility(View.GONE);
                    btn_compartir.setVisibility(View.VISIBLE);
                    linear_foto.setVisibility(View.VISIBLE);

                    //cerrar teclado
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_username.getWindowToken(), 0);

                    //texto de calculando mientras llega el resultado
                    texto_html2.setText(getString(R.string.inicio_calculando));
                    texto_html.setText("");
                    texto_html3.setText("");
                    circle_imagen.setVisibility(View.GONE);

                    s_donde = "2";
                    return false;
                }
            }    return false;
        }
    };

    private TextView.OnEditorActionListener editorListener2 = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){

                // Same sequence as editorListener, but for edit_username2 with s_tik "2". Unlike
                // re_calcular2, it also shows bar and the share button and sets s_donde.
                s_username = edit_username2.getText().toString().trim();
                s_tik = "2";

                if (!"".equals(s_username)){

                    if(!s_ultimo.equals(s_username)){                         // visualiza el post-ad si es otro username diferente
                        if ("1".equals(s_rss)) {
                            cuantas_veces();
                            s_ultimo = edit_username2.getText().toString().trim();
                        }
                    }

                    edit_username2.setText(s_username);
                    edit_username.setText(s_username);

                    bar.setVisibility(View.VISIBLE);

                    li_add_seguidores.setVisibility(View.GONE);
                    texto_html.setVisibility(View.VISIBLE);
                    texto_html2.setVisibility(View.VISIBLE);
                    texto_html3.setVisibility(View.VISIBLE);
                    imagen = "";

                    if ("1".equals(s_rss)) {
                        calcular_insta();
                    }
                    if ("2".equals(s_rss)) {
                        calcular_tiktok();
                    }

                    li_otra2.setVisibility(View.VISIBLE);
                    li_otra1.setVisibility(View.GONE);
                    btn_compartir.setVisibility(View.VISIBLE);
                    linear_foto.setVisibility(View.VISIBLE);

                    //cerrar teclado
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_username2.getWindowToken(), 0);

                    //texto de calculando mientras llega el resultado
                    texto_html2.setText(getString(R.string.inicio_calculando));
                    texto_html.setText("");
                    texto_html3.setText("");
                    circle_imagen.setVisibility(View.GONE);

                    s_donde = "2";
                    return false;
                }
            }    return false;
        }
    };

    //----- CONSENTIMIENTO DE PUBLICIDAD ------

    private void getConsentInfo(){

        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
        // The request is asynchronous. Only onConsentInfoUpdated changes anything; a failure
        // leaves the banner and the stored choice as they were.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus){
                ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
                // Inside the EEA, or when the location is unknown, the consent status decides.
                // Elsewhere, personalized ads are used and "yes" is stored without asking.
                if (consentInformation.isRequestLocationInEeaOrUnknown()){
                    switch (consentStatus){
                        case PERSONALIZED:
                            personalizedAds(true);
                            // The field and the preference are updated together. cuantas_veces
                            // reads the field during this session, and the next launch reads the
                            // preference.
                            personalizado="yes";

                            SharedPreferences preferences = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("personalizado", "yes");
                            editor.apply();

                            break;
                        case NON_PERSONALIZED:
                            personalizedAds(false);
                            personalizado="no";

                            SharedPreferences preferencesf = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorf = preferencesf.edit();
                            editorf.putString("personalizado", "no");
                            editorf.apply();

                            break;
                        case UNKNOWN:
                            //NO TENGO EL CONSENT
                            getConsentForm();
                            // No consent is recorded yet, so the form is requested. Until the user
                            // answers, the choice is stored as "no" and a non-personalized banner
                            // is loaded, so the banner shown meanwhile does not use
                            // personalization.
                            personalizado="no";

                            SharedPreferences preferencesff = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorff = preferencesff.edit();
                            editorff.putString("personalizado", "no");
                            editorff.apply();

                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            AdRequest adRequest;
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                            mAdView.loadAd(adRequest);
                            break;
                    }
                }else{
                    personalizedAds(true);
                    personalizado="yes";
                    AdRequest adRequest;
                    adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);

                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("personalizado", "yes");
                    editor.apply();

                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription){
            }
        });
    }

    /**
     * Loads the banner once: true sends a plain request, and false adds the npa=1 extra to the
     * AdMob adapter's network extras to ask for non-personalized ads.
     */
    private void personalizedAds(boolean isPersonalized){
        if(isPersonalized){
            AdRequest adRequest;
            adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }else{

            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest;
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Builds the consent form with personalized, non-personalized and ad-free options and starts
     * loading it. The listener shows the form only after it has loaded, and the close callback
     * records the user's choice.
     */
    private void getConsentForm(){

        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/politica-privacidad/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(MainActivity.this,privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Only PERSONALIZED is treated as consent to personalized ads. Any other
                        // closing status is stored as "no" and gets a non-personalized banner.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            // User prefers to see personalized ads.
                            personalizedAds(true);
                            personalizado="yes";

                            SharedPreferences preferencess = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferencess.edit();
                            editor.putString("personalizado", "yes");
                            editor.apply();

                            AdRequest adRequest;
                            adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);

                        }else{
                            // User prefers to see non-personalized ads.
                            personalizedAds(false); personalizado="no";

                            SharedPreferences preferencess = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferencess.edit();
                            editor.putString("personalizado", "no");
                            editor.apply();

                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            AdRequest adRequest;
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                            mAdView.loadAd(adRequest);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // load is asynchronous; show runs later from onConsentFormLoaded, not here.
        form.load();
    }

    //funcion que analiza instagram public
    private void calcular_insta() {
        // The blocking Jsoup request runs off the UI thread. Results reach the UI only through the
        // shared fields seguidores and imagen and the runnable posted at the end.
        new Thread(new Runnable(){
            public void run(){
                StringBuilder sb = new StringBuilder();
                try {
                    Document doc = Jsoup.connect("https://www.instagram.com/"+s_username+"/?hl=es").get();
                    Elements scripts = doc.select("script");
                    // Only the digits right before the first "}} are taken. A count with other
                    // characters does not match and leaves seguidores empty.
                    Pattern p = Pattern.compile("\"userInteractionCount\":\"(\\d+)\"\\}\\}");
                    // Reset on each fetch so that a count from the previous profile cannot carry
                    // over into this one.
                    seguidores = "";
                    // Every script is checked, and a later match overwrites an earlier one, so the
                    // last script containing the pattern supplies the count.
                    for (Element script: scripts){
                        Matcher m = p.matcher(script.data());
                        if (m.find()){
                            seguidores = m.group(1);
                        }
                    }

                    Elements metaOgImage = doc.getElementsByTag("meta");
                    // Likewise, the last meta tag with property og:image wins. Its content URL
                    // becomes the profile picture and also marks the profile as found.
                    for (Element meta : metaOgImage) {
                        if ("og:image".equals(meta.attr("property"))) {
                            imagen=meta.attr("content");
                        }
                    }
                }catch (IOException e) {sb.append("Error : ").append(e.getMessage()).append("\n");}

                // There are three outcomes: no picture means not found, a picture without a count
                // opens the manual follower panel, and both together produce the valuation.
                runOnUiThread(new Runnable(){
                    public void run() {
                            if ("".equals(imagen)) {
                                // The extra no-connection line is added only when
                                // ConnectivityService.isConnected returns false, so the message
                                // separates a missing network from a missing profile.
                                if (!(ConnectivityService.isConnected(getApplicationContext()))){
                                    texto_html2.setText(getString(R.string.inicio_no_encontrado) + "\n" + getString(R.string.inicio_no_wifi));
                                }else {
                                    texto_html2.setText(getString(R.string.inicio_no_encontrado));
                                }
                                texto_html.setText("");
                                texto_html3.setText("");
                                circle_imagen.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext())
                                        .load("https://img.freepik.com/vector-gratis/hombre-negocios-es-confuso_76775-235.jpg?size=626&ext=jpg")
                                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                        .into(circle_imagen);
                                btn_compartir.setVisibility(View.GONE);
                            }else{
                                // The profile exists but no count matched, so the user is asked
                                // for the number, and btn_add_seguidores finishes the valuation
                                // with the same formula.
                                if ("".equals(seguidores)){
                                    btn_compartir.setVisibility(View.GONE);

                                    //imagen
                                    txt_seguidores.setText(getString(R.string.inicio_seguidores) + "@" + s_username);
                                    circle_imagen.setVisibility(View.VISIBLE);
                                    li_add_seguidores.setVisibility(View.VISIBLE);
                                    texto_html.setVisibility(View.GONE);
                                    texto_html2.setVisibility(View.GONE);
                                    texto_html3.setVisibility(View.GONE);
                                    Glide.with(getApplicationContext()).load(imagen)
                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                            .into(circle_imagen);

                                }else{
                                    // The pattern lets only digits through, so parseInt reads
                                    // them as they are.
                                    double total_seguidores = Integer.parseInt(seguidores);
                                    double total_cuenta = (total_seguidores*((0.012)+(s_username.length()*0.0002)));

                                    DecimalFormat f = new DecimalFormat();
                                    DecimalFormat f_enteros = new DecimalFormat();
                                    f.setMaximumFractionDigits(2);
                                    f_enteros.setMaximumFractionDigits(0);
                                    texto_html.setText(f.format(total_cuenta) + getString(R.string.inicio_dolar));
                                    texto_html2.setText(getString(R.string.inicio_la_cuenta) + "@" + s_username +" "+ getString(R.string.inicio_valorada_en));

                                    Random ram = new Random();
                                    int numero_aleatorio = 1 + ram.nextInt(12-1+1);

                                    // Same bands and item table as the manual path. The number is
                                    // drawn again on every search, so the same value can show a
                                    // different item each time.
                                    if (total_cuenta < 5){
                                        if (numero_aleatorio == 1){
                                            s_objeto = " " + getString(R.string.inicio_chicle);
                                            n3 = total_cuenta/0.05;
                                        } if (numero_aleatorio == 2){
                                            s_objeto = " " + getString(R.string.inicio_golosina);
                                            n3 = total_cuenta/0.05;
                                        } if (numero_aleatorio == 3){
                                            s_objeto = " " + getString(R.string.inicio_cereales);
                                            n3 = total_cuenta/0.02;
                                        } if (numero_aleatorio == 4){
                                            s_objeto = " " + getString(R.string.inicio_sugus);
                                            n3 = total_cuenta/0.05;
                                        } if (numero_aleatorio == 5){
                                            s_objeto = " " + getString(R.string.inicio_bombon);
                                            n3 = total_cuenta/0.08;
                                        } if (numero_aleatorio == 6){
                                            s_objeto = " " + getString(R.string.inicio_almendras);
                                            n3 = total_cuenta/0.005;
                                        } if (numero_aleatorio == 7){
                                            s_objeto = " " + getString(R.string.inicio_almendras);
                                            n3 = total_cuenta/0.005;
                                        } if (numero_aleatorio == 8){
                                            s_objeto = " " + getString(R.string.inicio_npipas);
                                            n3 = total_cuenta/0.002;
                                        } if (numero_aleatorio == 9){
                                            s_objeto = " " + getString(R.string.inicio_chicle);
                                            n3 = total_cuenta/0.05;
                                        } if (numero_aleatorio == 10){
                                            s_objeto =  " " + getString(R.string.inicio_cereales);
                                            n3 = total_cuenta/0.02;
                                        }if (numero_aleatorio == 11){
                                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                                            n3 = total_cuenta/0.096;
                                        }if (numero_aleatorio == 12){
                                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                                            n3 = total_cuenta/0.096;
                                        }
                                    } if (total_cuenta >= 5 && total_cuenta <= 20){
                                        if (numero_aleatorio == 1){
                                            s_objeto =  " " + getString(R.string.inicio_hamburguesa);
                                            n3 = total_cuenta/1.20;
                                        } if (numero_aleatorio == 2){
                                            s_objeto =  " " + getString(R.string.inicio_lacasitos);
                                            n3 = total_cuenta/0.013;
                                        } if (numero_aleatorio == 3){
                                            s_objeto =  " " + getString(R.string.inicio_pipas);
                                            n3 = total_cuenta/0.30;
                                        } if (numero_aleatorio == 4){
                                            s_objeto = " donuts.";
                                            n3 = total_cuenta/0.50;
                                        } if (numero_aleatorio == 5){
                                            s_objeto = " " + getString(R.string.inicio_lechuga);
                                            n3 = total_cuenta/0.80;
                                        } if (numero_aleatorio == 6){
                                            s_objeto = " " + getString(R.string.inicio_almendras);
                                            n3 = total_cuenta/0.005;
                                        } if (numero_aleatorio == 7){
                                            s_objeto = " " + getString(R.string.inicio_limones);
                                            n3 = total_cuenta/2.49;
                                        } if (numero_aleatorio == 8){
                                            s_objeto =  " " + getString(R.string.inicio_huevos);
                                            n3 = total_cuenta/0.18;
                                        } if (numero_aleatorio == 9){
                                            s_objeto =  " " + getString(R.string.inicio_platano);
                                            n3 = total_cuenta/0.38;
                                        } if (numero_aleatorio == 10){
                                            s_objeto =  " " + getString(R.string.inicio_leche);
                                            n3 = total_cuenta/0.74;
                                        } if (numero_aleatorio == 11){
                                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                                            n3 = total_cuenta/0.096;
                                        }if (numero_aleatorio == 12){
                                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                                            n3 = total_cuenta/0.096;
                                        }
                                    } if (total_cuenta > 20 && total_cuenta <= 100){
                                        if (numero_aleatorio == 1){
                                            s_objeto =  " " + getString(R.string.inicio_refrescos);
                                            n3 = total_cuenta/0.350;
                                        } if (numero_aleatorio == 2){
                                            s_objeto =  " " + getString(R.string.inicio_lacasitos);
                                            n3 = total_cuenta/0.013;
                                        } if (numero_aleatorio == 3){
                                            s_objeto = " pizzas.";
                                            n3 = total_cuenta/5.5;
                                        } if (numero_aleatorio == 4){
                                            s_objeto =  " pizzas.";
                                            n3 = total_cuenta/5.5;
                                        } if (numero_aleatorio == 5){
                                            s_objeto =  " " + getString(R.string.inicio_limones);
                                            n3 = total_cuenta/2.49;
                                        } if (numero_aleatorio == 6){
                                            s_objeto =  " " + getString(R.string.inicio_almendras);
                                            n3 = total_cuenta/0.005;
                                        } if (numero_aleatorio == 7){
                                            s_objeto =  " donuts.";
                                            n3 = total_cuenta/0.50;
                                        } if (numero_aleatorio == 8){
                                            s_objeto =  " " + getString(R.string.inicio_huevos);
                                            n3 = total_cuenta/0.18;
                                        } if (numero_aleatorio == 9){
                                            s_objeto =  " " + getString(R.string.inicio_platano);
                                            n3 = total_cuenta/0.38;
                                        } if (numero_aleatorio == 10){
                                            s_objeto =  " " + getString(R.string.inicio_leche);
                                            n3 = total_cuenta/0.74;
                                        }if (numero_aleatorio == 11){
                                            s_objeto =  " " + getString(R.string.inicio_ketchup);
                                            n3 = total_cuenta/0.096;
                                        }if (numero_aleatorio == 12){
                                            s_objeto =  " " + getString(R.string.inicio_pepino);
                                            n3 = total_cuenta/0.37;
                                        }
                                    } if (total_cuenta > 100 && total_cuenta <= 1000) {
                                        if (numero_aleatorio == 1) {
                                            s_objeto = " " + getString(R.string.inicio_limones);
                                            n3 = total_cuenta / 2.49;
                                        }
                                        if (numero_aleatorio == 2) {
                                            s_objeto = " pizzas.";
                                            n3 = total_cuenta / 5.5;
                                        }
                                        if (numero_aleatorio == 3) {
                                            s_objeto = " " + getString(R.string.inicio_cobre);
                                            n3 = total_cuenta / 6.43;
                                        }
                                        if (numero_aleatorio == 4) {
                                            s_objeto = " " + getString(R.string.inicio_lacasitos);
                                            n3 = total_cuenta / 0.013;
                                        }
                                        if (numero_aleatorio == 5) {
                                            s_objeto = " pizzas.";
                                            n3 = total_cuenta / 5.5;
                                        }
                                        if (numero_aleatorio == 6) {
                                            s_objeto = " " + getString(R.string.inicio_almendras);
                                            n3 = total_cuenta / 0.005;
                                        }
                                        if (numero_aleatorio == 7) {
                                            s_objeto = " donuts.";
                                            n3 = total_cuenta / 0.50;
                                        }
                                        if (numero_aleatorio == 8) {
                                            s_objeto = " " + getString(R.string.inicio_huevos);
                                            n3 = total_cuenta / 0.18;
                                        }
                                        if (numero_aleatorio == 9) {
                                            s_objeto = " " + getString(R.string.inicio_platano);
                                            n3 = total_cuenta / 0.38;
                                        }
                                        if (numero_aleatorio == 10) {
                                            s_objeto = " " + getString(R.string.inicio_leche);
                                            n3 = total_cuenta / 0.74;
                                        }
                                        if (numero_aleatorio == 11) {
                                            s_objeto = " " + getString(R.string.inicio_ketchup);
                                            n3 = total_cuenta / 0.096;
                                        }
                                        if (numero_aleatorio == 12) {
                                            s_objeto = " " + getString(R.string.inicio_pepino);
                                            n3 = total_cuenta / 0.37;
                                        }
                                    } if (total_cuenta > 1000) {
                                        if (numero_aleatorio == 1) {
                                            s_objeto = " " + getString(R.string.inicio_telefono);
                                            n3 = total_cuenta / 185;
                                        }
                                        if (numero_aleatorio == 2) {
                                            s_objeto = " " + getString(R.string.inicio_oro);
                                            n3 = total_cuenta / 52.25;
                                        }
                                        if (numero_aleatorio == 3) {
                                            s_objeto = " " + getString(R.string.inicio_limones);
                                            n3 = total_cuenta / 2.49;
                                        }
                                        if (numero_aleatorio == 4) {
                                            s_objeto = " " + getString(R.string.inicio_almendras);
                                            n3 = total_cuenta / 0.005;
                                        }
                                        if (numero_aleatorio == 5) {
                                            s_objeto = " pizzas.";
                                            n3 = total_cuenta / 5.5;
                                        }
                                        if (numero_aleatorio == 6) {
                                            s_objeto = " pizzas.";
                                            n3 = total_cuenta / 5.5;
                                        }
                                        if (numero_aleatorio == 7) {
                                            s_objeto = " donuts.";
                                            n3 = total_cuenta / 0.50;
                                        }
                                        if (numero_aleatorio == 8) {
                                            s_objeto = " " + getString(R.string.inicio_huevos);
                                            n3 = total_cuenta / 0.18;
                                        }
                                        if (numero_aleatorio == 9) {
                                            s_objeto = " " + getString(R.string.inicio_platano);
                                            n3 = total_cuenta / 0.38;
                                        }
                                        if (numero_aleatorio == 10) {
                                            s_objeto = " " + getString(R.string.inicio_leche);
                                            n3 = total_cuenta / 0.74;
                                        }
                                        if (numero_aleatorio == 11) {
                                            s_objeto = " " + getString(R.string.inicio_ketchup);
                                            n3 = total_cuenta / 0.096;
                                        }
                                        if (numero_aleatorio == 12) {
                                            s_objeto = " " + getString(R.string.inicio_pepino);
                                            n3 = total_cuenta / 0.37;
                                        }
                                    }
                                    texto_html3.setText(getString(R.string.inicio_equivalente) + " " + f_enteros.format(n3) + s_objeto);
                                    btn_compartir.setVisibility(View.VISIBLE);

                                    // The picture is loaded into circle_imagen only when a
                                    // valuation or the manual panel is shown; Glide caches it on
                                    // disk with the AUTOMATIC strategy.
                                    circle_imagen.setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).load(imagen)
                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                            .into(circle_imagen);
                                }
                            }
                    }
                });
            }
        }).start();
    }

    //funcion que analiza tiktok public
    private void calcular_tiktok() {

        // Same structure as calcular_insta, against the TikTok profile URL. It reads a follower
        // count and a heart count from embedded script data and passes both to resultado_tiktok on
        // the UI thread.
        new Thread(new Runnable(){
            public void run(){

                StringBuilder sb = new StringBuilder();
                try {
                    Document doc = Jsoup.connect("https://www.tiktok.com/@"+s_username).get();
                    Elements scripts = doc.select("script");
                    // Only the digits before the first ",\"followingCount\"" in a script are
                    // taken. A non-numeric count leaves seguidores empty, and parseInt fails later.
                    Pattern p = Pattern.compile("\"followerCount\":(\\d+),\"followingCount\"");
                    // The greedy .* stays within one line but runs to the last ",\"videoCount\":"
                    // on it, so the captured text can contain more than a number.
                    Pattern p2 = Pattern.compile("\"heartCount\":(.*),\"videoCount\":");
                    seguidores = "";
                    likes = "";
                    // Clearing s_error here lets resultado_tiktok report a parse failure once for
                    // this fetch.
                    s_error = "0";
                    // As with Instagram, a later script overwrites an earlier match, for both
                    // counts.
                    for (Element script: scripts){
                        Matcher m = p.matcher(script.data());
                        if (m.find()){
                            seguidores = m.group(1);
                        }
                        Matcher m2 = p2.matcher(script.data());
                        if (m2.find()){
                            likes = m2.group(1);
                        }
                    }
                    Elements metaOgImage = doc.getElementsByTag("meta");
                    for (Element meta : metaOgImage) {
                        if ("og:image".equals(meta.attr("property"))) {
                            imagen=meta.attr("content");
                        }
                    }
                }catch (IOException e) {sb.append("Error : ").append(e.getMessage()).append("\n");}
                runOnUiThread(new Runnable(){
                    public void run() {
                        // Not-found handling is the same as in calcular_insta.
                        if ("".equals(imagen)) {
                            if (!(ConnectivityService.isConnected(getApplicationContext()))){
                                texto_html2.setText(getString(R.string.inicio_no_encontrado) + "\n" + getString(R.string.inicio_no_wifi));
                            }else {
                                texto_html2.setText(getString(R.string.inicio_no_encontrado));
                            }
                            texto_html.setText("");
                            texto_html3.setText("");
                            circle_imagen.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load("https://img.freepik.com/vector-gratis/hombre-negocios-es-confuso_76775-235.jpg?size=626&ext=jpg")
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .into(circle_imagen);
                            btn_compartir.setVisibility(View.GONE);
                        }else{
                            // A found profile goes to resultado_tiktok even when no count matched;
                            // an empty seguidores then makes parseInt throw, and the catch there
                            // handles it.
                            resultado_tiktok(seguidores, likes);
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Runs on the UI thread with the scraped counts. It values the account the same way as the
     * Instagram path and counts the search for ads only after the count parses. On a
     * NumberFormatException it returns to the search view with a toast.
     */
    private void resultado_tiktok(String seguidores2, String likes2){

        try{
            // parseInt throws both for "" and for counts above 2147483647, and the catch below
            // handles both.
            double total_seguidores = Integer.parseInt(seguidores2);
            double total_cuenta = (total_seguidores*((0.012)+(s_username.length()*0.0002)));

            DecimalFormat f = new DecimalFormat();
            DecimalFormat f_enteros = new DecimalFormat();
            f.setMaximumFractionDigits(2);
            f_enteros.setMaximumFractionDigits(0);
            texto_html.setText(f.format(total_cuenta) + getString(R.string.inicio_dolar));
            texto_html2.setText(getString(R.string.inicio_la_cuenta) + "@" + s_username +" "+ getString(R.string.inicio_valorada_en));

            Random ram = new Random();
            int numero_aleatorio = 1 + ram.nextInt(12-1+1);

            // Counting happens after parsing, so a failed TikTok lookup neither advances
            // veces_visto nor updates s_ultimo. s_tik tells which field the search came from.
            if (!(s_ultimo.equals(s_username))){                         // visualiza el post-ad si es otro username diferente
                cuantas_veces();

                if ("1".equals(s_tik)) {
                    s_ultimo = edit_username.getText().toString().trim();
                }
                if ("2".equals(s_tik)) {
                    s_ultimo = edit_username2.getText().toString().trim();
                }

            }

            if (total_cuenta < 5){
                if (numero_aleatorio == 1){
                    s_objeto = " " + getString(R.string.inicio_chicle);
                    n3 = total_cuenta/0.05;
                } if (numero_aleatorio == 2){
                    s_objeto = " " + getString(R.string.inicio_golosina);
                    n3 = total_cuenta/0.05;
                } if (numero_aleatorio == 3){
                    s_objeto = " " + getString(R.string.inicio_cereales);
                    n3 = total_cuenta/0.02;
                } if (numero_aleatorio == 4){
                    s_objeto = " " + getString(R.string.inicio_sugus);
                    n3 = total_cuenta/0.05;
                } if (numero_aleatorio == 5){
                    s_objeto = " " + getString(R.string.inicio_bombon);
                    n3 = total_cuenta/0.08;
                } if (numero_aleatorio == 6){
                    s_objeto = " " + getString(R.string.inicio_almendras);
                    n3 = total_cuenta/0.005;
                } if (numero_aleatorio == 7){
                    s_objeto = " " + getString(R.string.inicio_almendras);
                    n3 = total_cuenta/0.005;
                } if (numero_aleatorio == 8){
                    s_objeto = " " + getString(R.string.inicio_npipas);
                    n3 = total_cuenta/0.002;
                } if (numero_aleatorio == 9){
                    s_objeto = " " + getString(R.string.inicio_chicle);
                    n3 = total_cuenta/0.05;
                } if (numero_aleatorio == 10){
                    s_objeto =  " " + getString(R.string.inicio_cereales);
                    n3 = total_cuenta/0.02;
                }if (numero_aleatorio == 11){
                    s_objeto =  " " + getString(R.string.inicio_ketchup);
                    n3 = total_cuenta/0.096;
                }if (numero_aleatorio == 12){
                    s_objeto =  " " + getString(R.string.inicio_ketchup);
                    n3 = total_cuenta/0.096;
                }
            } if (total_cuenta >= 5 && total_cuenta <= 20){
                if (numero_aleatorio == 1){
                    s_objeto =  " " + getString(R.string.inicio_hamburguesa);
                    n3 = total_cuenta/1.20;
                } if (numero_aleatorio == 2){
                    s_objeto =  " " + getString(R.string.inicio_lacasitos);
                    n3 = total_cuenta/0.013;
                } if (numero_aleatorio == 3){
                    s_objeto =  " " + getString(R.string.inicio_pipas);
                    n3 = total_cuenta/0.30;
                } if (numero_aleatorio == 4){
                    s_objeto = " donuts.";
                    n3 = total_cuenta/0.50;
                } if (numero_aleatorio == 5){
                    s_objeto = " " + getString(R.string.inicio_lechuga);
                    n3 = total_cuenta/0.80;
                } if (numero_aleatorio == 6){
                    s_objeto = " " + getString(R.string.inicio_almendras);
                    n3 = total_cuenta/0.005;
                } if (numero_aleatorio == 7){
                    s_objeto = " " + getString(R.string.inicio_limones);
                    n3 = total_cuenta/2.49;
                } if (numero_aleatorio == 8){
                    s_objeto =  " " + getString(R.string.inicio_huevos);
                    n3 = total_cuenta/0.18;
                } if (numero_aleatorio == 9){
                    s_objeto =  " " + getString(R.string.inicio_platano);
                    n3 = total_cuenta/0.38;
                } if (numero_aleatorio == 10){
                    s_objeto =  " " + getString(R.string.inicio_leche);
                    n3 = total_cuenta/0.74;
                } if (numero_aleatorio == 11){
                    s_objeto =  " " + getString(R.string.inicio_ketchup);
                    n3 = total_cuenta/0.096;
                }if (numero_aleatorio == 12){
                    s_objeto =  " " + getString(R.string.inicio_ketchup);
                    n3 = total_cuenta/0.096;
                }
            } if (total_cuenta > 20 && total_cuenta <= 100){
                if (numero_aleatorio == 1){
                    s_objeto =  " " + getString(R.string.inicio_refrescos);
                    n3 = total_cuenta/0.350;
                } if (numero_aleatorio == 2){
                    s_objeto =  " " + getString(R.string.inicio_lacasitos);
                    n3 = total_cuenta/0.013;
                } if (numero_aleatorio == 3){
                    s_objeto = " pizzas.";
                    n3 = total_cuenta/5.5;
                } if (numero_aleatorio == 4){
                    s_objeto =  " pizzas.";
                    n3 = total_cuenta/5.5;
                } if (numero_aleatorio == 5){
                    s_objeto =  " " + getString(R.string.inicio_limones);
                    n3 = total_cuenta/2.49;
                } if (numero_aleatorio == 6){
                    s_objeto =  " " + getString(R.string.inicio_almendras);
                    n3 = total_cuenta/0.005;
                } if (numero_aleatorio == 7){
                    s_objeto =  " donuts.";
                    n3 = total_cuenta/0.50;
                } if (numero_aleatorio == 8){
                    s_objeto =  " " + getString(R.string.inicio_huevos);
                    n3 = total_cuenta/0.18;
                } if (numero_aleatorio == 9){
                    s_objeto =  " " + getString(R.string.inicio_platano);
                    n3 = total_cuenta/0.38;
                } if (numero_aleatorio == 10){
                    s_objeto =  " " + getString(R.string.inicio_leche);
                    n3 = total_cuenta/0.74;
                }if (numero_aleatorio == 11){
                    s_objeto =  " " + getString(R.string.inicio_ketchup);
                    n3 = total_cuenta/0.096;
                }if (numero_aleatorio == 12){
                    s_objeto =  " " + getString(R.string.inicio_pepino);
                    n3 = total_cuenta/0.37;
                }
            } if (total_cuenta > 100 && total_cuenta <= 1000) {
                if (numero_aleatorio == 1) {
                    s_objeto = " " + getString(R.string.inicio_limones);
                    n3 = total_cuenta / 2.49;
                }
                if (numero_aleatorio == 2) {
                    s_objeto = " pizzas.";
                    n3 = total_cuenta / 5.5;
                }
                if (numero_aleatorio == 3) {
                    s_objeto = " " + getString(R.string.inicio_cobre);
                    n3 = total_cuenta / 6.43;
                }
                if (numero_aleatorio == 4) {
                    s_objeto = " " + getString(R.string.inicio_lacasitos);
                    n3 = total_cuenta / 0.013;
                }
                if (numero_aleatorio == 5) {
                    s_objeto = " pizzas.";
                    n3 = total_cuenta / 5.5;
                }
                if (numero_aleatorio == 6) {
                    s_objeto = " " + getString(R.string.inicio_almendras);
                    n3 = total_cuenta / 0.005;
                }
                if (numero_aleatorio == 7) {
                    s_objeto = " donuts.";
                    n3 = total_cuenta / 0.50;
                }
                if (numero_aleatorio == 8) {
                    s_objeto = " " + getString(R.string.inicio_huevos);
                    n3 = total_cuenta / 0.18;
                }
                if (numero_aleatorio == 9) {
                    s_objeto = " " + getString(R.string.inicio_platano);
                    n3 = total_cuenta / 0.38;
                }
                if (numero_aleatorio == 10) {
                    s_objeto = " " + getString(R.string.inicio_leche);
                    n3 = total_cuenta / 0.74;
                }
                if (numero_aleatorio == 11) {
                    s_objeto = " " + getString(R.string.inicio_ketchup);
                    n3 = total_cuenta / 0.096;
                }
                if (numero_aleatorio == 12) {
                    s_objeto = " " + getString(R.string.inicio_pepino);
                    n3 = total_cuenta / 0.37;
                }
            } if (total_cuenta > 1000) {
                if (numero_aleatorio == 1) {
                    s_objeto = " " + getString(R.string.inicio_telefono);
                    n3 = total_cuenta / 185;
                }
                if (numero_aleatorio == 2) {
                    s_objeto = " " + getString(R.string.inicio_oro);
                    n3 = total_cuenta / 52.25;
                }
                if (numero_aleatorio == 3) {
                    s_objeto = " " + getString(R.string.inicio_limones);
                    n3 = total_cuenta / 2.49;
                }
                if (numero_aleatorio == 4) {
                    s_objeto = " " + getString(R.string.inicio_almendras);
                    n3 = total_cuenta / 0.005;
                }
                if (numero_aleatorio == 5) {
                    s_objeto = " pizzas.";
                    n3 = total_cuenta / 5.5;
                }
                if (numero_aleatorio == 6) {
                    s_objeto = " pizzas.";
                    n3 = total_cuenta / 5.5;
                }
                if (numero_aleatorio == 7) {
                    s_objeto = " donuts.";
                    n3 = total_cuenta / 0.50;
                }
                if (numero_aleatorio == 8) {
                    s_objeto = " " + getString(R.string.inicio_huevos);
                    n3 = total_cuenta / 0.18;
                }
                if (numero_aleatorio == 9) {
                    s_objeto = " " + getString(R.string.inicio_platano);
                    n3 = total_cuenta / 0.38;
                }
                if (numero_aleatorio == 10) {
                    s_objeto = " " + getString(R.string.inicio_leche);
                    n3 = total_cuenta / 0.74;
                }
                if (numero_aleatorio == 11) {
                    s_objeto = " " + getString(R.string.inicio_ketchup);
                    n3 = total_cuenta / 0.096;
                }
                if (numero_aleatorio == 12) {
                    s_objeto = " " + getString(R.string.inicio_pepino);
                    n3 = total_cuenta / 0.37;
                }
            }
            // Reaching this line means the count parsed, so the share button and picture are
            // shown; a parse failure skips straight to the catch.
            texto_html3.setText(getString(R.string.inicio_equivalente) + " " + f_enteros.format(n3) + s_objeto);
            btn_compartir.setVisibility(View.VISIBLE);

            circle_imagen.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(imagen)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(circle_imagen);

        }catch (NumberFormatException nfe) {

            // The view goes back to the search layout exactly as onBackPressed does from the
            // result view, and s_donde returns to "1" so the next back press closes the activity.
            if ("0".equals(s_error)){
                s_error = "1";
                bar.setVisibility(View.GONE);
                li_otra1.setVisibility(View.VISIBLE);
                li_otra2.setVisibility(View.GONE);
                btn_compartir.setVisibility(View.GONE);
                linear_foto.setVisibility(View.GONE);
                s_donde = "1";
                // Shown at most once per fetch because of the s_error guard above.
                Toast.makeText(this, "Calculos de TikTok saturados, prueba en unos minutos", Toast.LENGTH_SHORT).show();
            }
        }

    }  //END RESULTADO TIK

    /**
     * Shows the not-found state: the extra no-connection line when ConnectivityService.isConnected
     * is false, empty value texts, the fixed placeholder picture and a hidden share button. These
     * are the same steps as the inline branches of both fetchers.
     */
    private void resultado_no_encontrado(){
        if (!(ConnectivityService.isConnected(getApplicationContext()))){
            texto_html2.setText(getString(R.string.inicio_no_encontrado) + "\n" + getString(R.string.inicio_no_wifi));
        }else {
            texto_html2.setText(getString(R.string.inicio_no_encontrado));
        }
        texto_html.setText("");
        texto_html3.setText("");
        circle_imagen.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext())
                .load("https://img.freepik.com/vector-gratis/hombre-negocios-es-confuso_76775-235.jpg?size=626&ext=jpg")
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(circle_imagen);
        btn_compartir.setVisibility(View.GONE);
    }

    //funcion que cuenta las busquedas y muestra la publicidad
    private void cuantas_veces(){

        // The count is incremented before the checks, so the first counted search is 1 and the
        // opinion dialog can first appear on the second.
        veces_visto = veces_visto + 1;

        //encuesta de opinion
        if ("yes".equals(s_opinion)){
            if (veces_visto == 2){ opinion();}
            if (veces_visto%16 == 0){ opinion();}
        }

        //Primero Publicidad Inferior
        if (veces_visto%4 == 0){
            if ("yes".equals(personalizado)){
                AdRequest adRequest;
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }else {
                // Any value other than "yes", including "none" before consent is known, is
                // requested as non-personalized.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest;
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                mAdView.loadAd(adRequest);
            }
        }

        //Luego instersitial
        if (veces_visto%3 == 0){
            if ("yes".equals(personalizado)){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build());
            }

        }

        // loadAd is asynchronous, so isLoaded is true only for an interstitial whose earlier load
        // has completed; a load started just above finishes later.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        // Saved after every count, so the cadence carries across launches.
        SharedPreferences.Editor editor = getSharedPreferences("PREFS",MODE_PRIVATE).edit();
        editor.putInt("veces",veces_visto);
        editor.apply();
    }

    //Funcion de la encuesta de opinion
    private void opinion(){
        // Two-step dialog. The first yes button swaps alert_li1 for alert_li2 and changes the text
        // to alert_text2. The second step can open the store page or postpone. Each button that
        // closes the dialog writes the "opinion" preference.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alert,null);
        TextView alert_text= dialogView.findViewById(R.id.alert_text);
        Button btnSi = dialogView.findViewById(R.id.alert_btn_si);
        Button btnNo = dialogView.findViewById(R.id.alert_btn_no);
        LinearLayout alert_li1 = dialogView.findViewById(R.id.alert_li1);
        LinearLayout alert_li2 = dialogView.findViewById(R.id.alert_li2);
        Button btnSi2 = dialogView.findViewById(R.id.alert_btn_si2);
        Button btnNo2= dialogView.findViewById(R.id.alert_btn_no2);

        btnSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_li1.setVisibility(View.GONE);
                alert_li2.setVisibility(View.VISIBLE);
                alert_text.setText(getString(R.string.alert_text2));
            }
        });

        builder.setView(dialogView);
        // setCancelable(false) means back presses and outside taps do not close the dialog; only
        // the buttons below do.
        builder.setView(dialogView)
                .setCancelable(false);

        final AlertDialog dialog = builder.create();
        // A transparent window background leaves only the custom layout's own drawable visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        // Listeners attached after show still work, because they only need the dialog that was
        // already created.
        btnSi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferencess = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencess.edit();
                // Storing "no" and updating s_opinion stops all later prompts, in this session and
                // after relaunch.
                editor.putString("opinion","no");
                editor.apply();
                s_opinion = "no";

                // Opens the app's store page through ACTION_VIEW, then closes the dialog.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.briderex.socialvalue");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                dialog.cancel();
            }
        });

        // Declining at the first step also stops all future prompts.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                SharedPreferences preferencess = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencess.edit();
                editor.putString("opinion","no");
                editor.apply();
                s_opinion = "no";
                dialog.cancel();
            }
        });

        btnNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferencess = getApplicationContext().getSharedPreferences("PREFS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencess.edit();
                // Postponing keeps "yes", so the dialog returns at the next multiple of 16.
                // s_opinion needs no update because opinion() only runs while it is already "yes".
                editor.putString("opinion","yes");
                editor.apply();

                dialog.cancel();
            }
        });

    }

    //----- COMPARTIR ------
    private void share(){

        // Renders the result card to a bitmap and writes it as a PNG under a fixed name in the
        // external cache, replacing the previous share. It is then offered to other apps through
        // the share chooser.
        Bitmap bitmap = getBitmapFromView(linear_foto);
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            File file = new File(getExternalCacheDir(),"socialvalue.png");
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 is ignored for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            // Made readable by all so that the receiving app can open the file through its plain
            // path.
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Compartir en"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }   //END SHARE

    @SuppressLint("ResourceAsColor")
    private  Bitmap getBitmapFromView(View view){
        // The view must already be laid out: createBitmap throws when the width or height is zero.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);

        Canvas canvas=new Canvas(returnedBitmap);
        Drawable bgDrawable=view.getBackground();
        // The background is drawn first, or white when there is none, so the PNG has no
        // transparent areas; view.draw then paints the view and its children on top.
        if (bgDrawable!=null){
            bgDrawable.draw(canvas);
        }
        else {
            canvas.drawColor(android.graphics.Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    //Funcion cuando retrocede
    @Override
    public void onBackPressed(){

        // From the result view, back restores the search layout set in onCreate; from the search
        // view it closes the activity.
        if ("2".equals(s_donde)){
            bar.setVisibility(View.GONE);
            li_otra1.setVisibility(View.VISIBLE);
            li_otra2.setVisibility(View.GONE);
            btn_compartir.setVisibility(View.GONE);
            linear_foto.setVisibility(View.GONE);
            s_donde = "1";
        }else {
            finish();
            super.onBackPressed();
        }
    }

    class MyJavaScriptInterface2
    {
        @JavascriptInterface
        public void processHTML(final String html) throws ParserConfigurationException, IOException, SAXException {
            // Without DOTALL, the greedy .* matches only a title on a single line, and with two
            // titles on one line it spans to the last </title>. The text found goes into the
            // shared seguidores field and into texto_html.
            Pattern p = Pattern.compile("<title>(.*)</title>");
            Matcher m = p.matcher(html);
            if (m.find()){
                seguidores = m.group(1);
                texto_html.setText(seguidores);
            }
        }
    }

} //end activity
