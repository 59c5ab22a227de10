/*
 * Estimates a euro value for a social media account from its follower count and shows it with the
 * profile picture. The button reads the username and calls cargar_twitter, which loads the Twitter
 * profile in the embedded WebView; after the page loads, injected JavaScript passes its HTML to
 * MyJavaScriptInterface.processHTML, which extracts the follower text, shows it in texto_html and
 * calls comprobar to turn that Spanish-language text ("mil", "mill.", "seguidores") into a euro
 * amount. The calcular_* and getHtmlFromWeb* methods instead fetch a profile page with Jsoup on a
 * new thread and post the outcome back with runOnUiThread. Results pass between threads through
 * the activity's fields, mainly s_username, seguidores, likes and imagen.
 */
package com.briderex.socialvalue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CurlyNuevoActivity extends AppCompatActivity {

    WebView webView;
    TextView texto_html;
    /**
     * seguidores, likes and imagen are written by worker threads or the JavaScript bridge and read
     * inside runOnUiThread blocks. cadena holds the label text and cadena1 its trimmed number for
     * comprobar. The click handler clears only imagen, and calcular_insta and calcular_tiktok
     * clear seguidores when they start; every other field keeps its earlier value between checks.
     */
    String s_data, cadena, cadena1, s_username, seguidores, likes, imagen, texto1, texto2;
    EditText edit_username;
    Button btn_comprobar;
    /**
     * The layout WebView that cargar_twitter configures and loads.
     */
    WebView browser;
    final Context myApp = this;
    Toolbar mToolbar;
    CircleImageView circle_imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curly_nuevo);

        circle_imagen = findViewById(R.id.circle_imagen);
        texto_html = findViewById(R.id.texto_html);
        edit_username = findViewById(R.id.edit_username);
        btn_comprobar = findViewById(R.id.btn_comprobar);
        browser = findViewById(R.id.browser);

        mToolbar = findViewById(R.id.toolbar);
        // The toolbar serves as the action bar with its title hidden and an up arrow shown;
        // tapping that arrow finishes the activity.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_comprobar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing imagen matters to calcular_insta and calcular_tiktok, whose "user not
                // found" branch tests for an empty imagen; cargar_twitter does not read it.
                s_username = edit_username.getText().toString();
                imagen = "";
                cargar_twitter();
            }
        });
    }


    /**
     * Fetches the Instagram profile page with Jsoup on a new thread. It takes the follower count
     * from the userInteractionCount entry in a script and the picture from the og:image meta tag,
     * then prices the account on the UI thread. The fetch has to stay off the main thread, which
     * is why the views are updated only through runOnUiThread.
     */
    private void calcular_insta() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();

                try {
                    String URL = "https://www.instagram.com/" + s_username + "/?hl=es";

                    // get() throws an IOException on network errors, and Jsoup's default also
                    // raises one for a non-success HTTP status; either way the catch below runs
                    // and the UI block still executes.
                    Document doc = Jsoup.connect(URL).get();
                    Elements scripts = doc.select("script");
                    // Only the digits right before the first "}} are taken, so the captured value
                    // is a clean number.
                    Pattern pattern = Pattern.compile("\"userInteractionCount\":\"(\\d+)\"\\}\\}");
                    // Reset before the scan, so a page without the count leads to the "not yet
                    // valued" branch instead of reusing an earlier count.
                    seguidores = "";
                    // element.data() is the script body. Every script is searched, so if more than
                    // one matches, the last match wins.
                    for(Element element : scripts) {
                     Matcher matcher = pattern.matcher(element.data());
                        if(matcher.find()) {
                         seguidores = matcher.group(1);
                        }
                    }
                    // If several og:image tags exist, the last one wins. When there is none,
                    // imagen keeps whatever the caller left in it, which the click handler makes
                    // empty.
                    for (Element link :doc.getElementsByTag("meta")) {
                        if("og:image".equals(link.attr("property"))){
                            imagen = link.attr("content");
                        }
                    }


                } catch (IOException e) {
                    builder.append("Error : ").append(e.getMessage()).append("\n");
                }
                // This block runs after a failed fetch as well, using whatever imagen and
                // seguidores hold at that point.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // There are three outcomes. An empty imagen means the profile was not
                        // found, and a fixed placeholder picture is shown. A picture without a
                        // count shows the "not yet valued" message. Otherwise the count is priced.
                        if( "".equals(imagen) ) {
                            texto_html.setText("Usuario no encontrado");
                            String url = "https://img.freepik.com/vector-gratis/hombre-negocios-es-confuso_76775-235.jpg?size=626&ext=jpg";
                            // Glide loads the image asynchronously into circle_imagen; the
                            // AUTOMATIC disk cache strategy leaves the caching choice to Glide.
                            Glide.with(getApplicationContext())
                                    .load(url)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .into(circle_imagen);
                        }else if("".equals(seguidores)){
                            texto_html.setText("Aun no hemos valorado este usuario");
                            Glide.with(getApplicationContext())
                                    .load(imagen)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .into(circle_imagen);
                        }else {
                            // The rate grows with username length. For "ana" (length 3) the rate
                            // is 0.012 + 0.0006 = 0.0126, so 1000 followers give 12.6, shown as
                            // "12.6€". The digits must fit in an int or parseInt throws.
                            int cantidad_seguidores = Integer.parseInt(seguidores);
                            double longitud =  s_username.length();
                            double tasa = (0.012) + (0.0002) * longitud;
                            double resultado = cantidad_seguidores * tasa;
                            // DecimalFormat() uses the default locale's pattern, so grouping and
                            // decimal separators follow the device locale. At most two fraction
                            // digits are kept, rounded half-even.
                            DecimalFormat formatter = new DecimalFormat();
                            formatter.setMaximumFractionDigits(2);
                            texto_html.setText(formatter.format(resultado) + "€");
                            Glide.with(getApplicationContext())
                                    .load(imagen)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .into(circle_imagen);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Works like calcular_insta but against the TikTok profile page. It also reads the heart count
     * into likes and adds it to the price.
     */
    private void calcular_tiktok() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();

                try {
                    String URL = "https://www.tiktok.com/@" + s_username ;

                    Document doc = Jsoup.connect(URL).get();
                    Elements scripts = doc.select("script");
                    // Digits only, like the Instagram pattern, and the last matching script wins.
                    Pattern pattern = Pattern.compile("\"followerCount\":(\\d+),\"heartCount");
                    // heartCount is matched as a quoted number, while followerCount is matched
                    // bare.
                    Pattern pattern1 = Pattern.compile("\"heartCount\":\"(\\d+)\",\"videoCount");
                    // Only seguidores is reset here; likes keeps its last assigned value when no
                    // script matches pattern1.
                    seguidores = "";

                    for(Element element : scripts) {
                        Matcher matcher = pattern.matcher(element.data());
                        if(matcher.find()) {
                            seguidores = matcher.group(1);
                        }
                        Matcher matcher1 = pattern1.matcher(element.data());
                        if(matcher1.find()) {
                            likes = matcher1.group(1);
                        }
                    }
                    for (Element link :doc.getElementsByTag("meta")) {
                        if("og:image".equals(link.attr("property"))){
                            imagen = link.attr("content");
                        }
                    }


                } catch (IOException e) {
                    builder.append("Error : ").append(e.getMessage()).append("\n");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if( "".equals(imagen) ) {
                            texto_html.setText("Usuario no encontrado");
                            String url = "https://img.freepik.com/vector-gratis/hombre-negocios-es-confuso_76775-235.jpg?size=626&ext=jpg";
                            Glide.with(getApplicationContext())
                                    .load(url)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .into(circle_imagen);
                        }else if("".equals(seguidores)){
                            texto_html.setText("Aun no hemos valorado este usuario");
                            Glide.with(getApplicationContext())
                                    .load(imagen)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .into(circle_imagen);
                        }else {
                            int cantidad_seguidores = Integer.parseInt(seguidores);
                            int cantidad_likes = Integer.parseInt(likes);
                            // Accounts with at least 10 followers add 0.09 per username character.
                            // For example, 1000 followers, 50000 likes and a 5-letter name give 12
                            // + 0.5 + 0.45 = 12.95€.
                            if(cantidad_seguidores>=10) {
                                int longitud = s_username.length();
                                double resultado = cantidad_seguidores * 0.012 + cantidad_likes * 0.00001 + longitud * 0.09;
                                DecimalFormat formatter = new DecimalFormat();
                                formatter.setMaximumFractionDigits(2);
                                texto_html.setText(formatter.format(resultado) + "€");
                            }else {
                                // Below 10 followers the name length is ignored. For example, 5
                                // followers and 100 likes give 0.06 + 0.001 = 0.061, shown as
                                // "0.06€".
                                double resultado = cantidad_seguidores * 0.012 + cantidad_likes * 0.00001;
                                DecimalFormat formatter = new DecimalFormat();
                                formatter.setMaximumFractionDigits(2);
                                texto_html.setText(formatter.format(resultado) + "€");
                            }
                            Glide.with(getApplicationContext())
                                    .load(imagen)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .into(circle_imagen);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Fetches the Twitter profile with Jsoup, using a browser-like user agent and a 100-second
     * timeout (100 * 1000 ms). It shows a raw attribute value rather than a price.
     */
    private void calcular_twitter() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();

                try {

                    String  URL = "https://twitter.com/" + s_username;
                    Document doc = Jsoup.connect(URL).userAgent("Mozilla/5.0").timeout(100 * 1000).get();

                    Elements links = doc.getElementsByTag("span");
                    // Every span overwrites seguidores, so after the loop it holds the class
                    // attribute of the last span in the document. With no spans, or after an
                    // IOException, it keeps its previous value.
                    for (Element link : links) {
                        seguidores = link.attr("class");
                    }

                } catch (IOException e) {
                    builder.append("Error : ").append(e.getMessage()).append("\n");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        texto_html.setText(seguidores);
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Sets up and starts the WebView path that feeds processHTML. JavaScript must be enabled and
     * the HTMLOUT interface registered before the page loads, because the injected javascript: URL
     * calls window.HTMLOUT.processHTML. Each click installs a fresh WebViewClient, replacing the
     * previous one.
     */
    public void cargar_twitter() {
        browser.getSettings().setJavaScriptEnabled(true);
        browser.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        browser.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view,String url){
                // Hand the loaded page's HTML over to MyJavaScriptInterface.processHTML
                browser.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
        // The load is asynchronous: this method returns at once, and the result arrives later
        // through onPageFinished and processHTML.
        browser.loadUrl("https://twitter.com/" + s_username);
    }
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processHTML(final String html)
        {
            // The pattern needs this exact quoted class list followed by '>'. Because the greedy
            // (.*) does not cross line breaks, the capture runs from that span's content to the
            // last "</span>" on the same line. Only the first match is used.
            String patternStr = "\"css-901oao css-16my406 r-1qd0xha r-ad9z0x r-bcqeeo r-qvutc0\"\\>(.*)\\</span>";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(html);
            boolean matchFound = matcher.find();
            // When nothing matches, seguidores and the label stay unchanged, so the previous
            // result remains on screen.
            if (matchFound) {
                seguidores = matcher.group(1);
                // JavaScript interface calls arrive on a background thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the captured follower text and turns it into euros.
                        texto_html.setText(seguidores);
                        comprobar();
                    }
                });
            }
        }
    }
    /**
     * Fetches a fixed Instagram profile and shows the page title, followed by the content
     * attribute and text of each meta element that carries an href attribute. If the fetch fails,
     * it shows the error message instead.
     */
    private void getHtmlFromWeb() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();

                try {
                    Document doc = Jsoup.connect("https://www.instagram.com/sergioramos/?hl=es").get();
                    String title = doc.title();
                    Elements links = doc.select("meta[href]");

                    builder.append(title).append("\n");

                    for (Element link : links) {
                        builder.append("\n").append("Link : ").append(link.attr("content"))
                                .append("\n").append("Text : ").append(link.text());
                    }
                } catch (IOException e) {
                    builder.append("Error : ").append(e.getMessage()).append("\n");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike in the calcular_* methods, the collected error text reaches the
                        // screen here.
                        texto_html.setText(builder.toString());
                    }
                });
            }
        });
        thread.start();

    }
    /**
     * Collects the JSON-LD script bodies of the user's Instagram page and prices the
     * userInteractionCount at a flat 0.012 per follower, with no username-length term.
     */
    private void getHtmlFromWeb3() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();

                try {
                    String URL = "https://www.instagram.com/" + s_username + "/?hl=es";

                    Document doc = Jsoup.connect(URL).get();
                    Elements links = doc.getElementsByTag("script");

                    for (Element link : links) {

                        // Only script tags typed application/ld+json are kept, and their raw data
                        // is concatenated in document order.
                        if("application/ld+json".equals(link.attr("type"))){
                            builder.append(link.data());
                        }
                    }
                } catch (IOException e) {
                    builder.append("Error : ").append(e.getMessage()).append("\n");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String texto = builder.toString();
                        // The raw text is shown first and replaced below when a count can be
                        // extracted.
                        texto_html.setText(texto);

                        // The alternation deletes everything up to userInteractionCount":" and
                        // everything from "}} onward, leaving just the number. For example,
                        // {…"userInteractionCount":"1500"}} becomes 1500, priced at 1500 * 0.012 =
                        // 18€. Because . does not match line breaks, both cuts act within a line.
                        String contenido = texto.replaceAll(".*userInteractionCount\":\"|\"\\}\\}.*", "");
                        contenido = contenido.replaceAll("\\s","");
                        // With no JSON-LD scripts and no error, the text is empty and no price is
                        // set.
                        if(!"".equals(contenido)) {
                            int cantidad_seguidores = Integer.parseInt(contenido);
                            double resultado = (0.012) * cantidad_seguidores;
                            DecimalFormat formatter = new DecimalFormat();
                            formatter.setMaximumFractionDigits(2);
                            texto_html.setText(formatter.format(resultado) + "€");
                        }
                    }
                });
            }
        });
        thread.start();
    }
    /**
     * Shows the og:description content of the user's Instagram page as is. When there are several
     * such tags, their contents are joined with no separator.
     */
    private void getHtmlFromWeb2() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();

                try {
                    String URL = "https://www.instagram.com/" + s_username + "/?hl=es";

                    Document doc = Jsoup.connect(URL).get();
                    Elements links = doc.getElementsByTag("meta");
                    for (Element link : links) {

                        if("og:description".equals(link.attr("property"))){
                            builder.append(link.attr("content"));
                        }
                    }
                } catch (IOException e) {
                    builder.append("Error : ").append(e.getMessage()).append("\n");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        texto_html.setText(builder.toString());
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Parses the follower text in texto_html and replaces it with a euro amount. The branch is
     * chosen by the first marker found: "mill.", else "mil", else a comma, else a plain number.
     * Inside a branch the suffix checks run from " seguidores" down to a bare space, because a
     * shorter prefix is found whenever a longer one is. The first hit fixes how many characters
     * are cut from the end: the suffix length plus the multiplier word and any decimal part. The
     * checks search the whole text, but the cut always comes off the end.
     */
    private void comprobar() {
        // Reads the label, so processHTML must set texto_html before calling this.
        cadena = texto_html.getText().toString();
        int indexOfMillon =cadena.indexOf("mill.");
        int indexOfMil =cadena.indexOf("mil");
        int indexOfComa =cadena.indexOf(",");
        int indexOfPunto =cadena.indexOf(".");
        int indexOfEspacio =cadena.indexOf(" ");
        int indexOfS =cadena.indexOf(" s");
        int indexOfSe =cadena.indexOf(" se");
        int indexOfSeg =cadena.indexOf(" seg");
        int indexOfSegu =cadena.indexOf(" segu");
        int indexOfSegui =cadena.indexOf(" segui");
        int indexOfSeguid =cadena.indexOf(" seguid");
        int indexOfSeguido =cadena.indexOf(" seguido");
        int indexOfSeguidor =cadena.indexOf(" seguidor");
        int indexOfSeguidore =cadena.indexOf(" seguidore");
        int indexOfSeguidores =cadena.indexOf(" seguidores");
        // "mill." is tested before "mil" because every "mill." text also contains "mil".
        if(indexOfMillon!=-1){
            // A decimal part before "mill.", written with "." or ",", takes the longer cut, which
            // drops it: "3,4 mill. seguidores" leaves "3".
            if(indexOfPunto<indexOfMillon || (indexOfComa!=-1 && indexOfComa<indexOfMillon)) {
                if(indexOfSeguidores!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-19);
                    sigue_punto(cadena1);
                }else if(indexOfSeguidore!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-18);
                    sigue_punto(cadena1);
                }else if(indexOfSeguidor!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-17);
                    sigue_punto(cadena1);
                }else if(indexOfSeguido!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-16);
                    sigue_punto(cadena1);
                }else if(indexOfSeguid!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-15);
                    sigue_punto(cadena1);
                }else if(indexOfSegui!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-14);
                    sigue_punto(cadena1);
                }else if(indexOfSegu!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-13);
                    sigue_punto(cadena1);
                }else if(indexOfSeg!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-12);
                    sigue_punto(cadena1);
                }else if(indexOfSe!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-11);
                    sigue_punto(cadena1);
                }else if(indexOfS!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-10);
                    sigue_punto(cadena1);
                }else if(indexOfEspacio!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-9);
                    sigue_punto(cadena1);
        }else {
            // With no space at all, the text is written back unchanged.
            texto_html.setText(cadena);
        }

        }else{

                // No decimal part: "3 mill. seguidores" (18 chars) minus 16 leaves "3 ".
                // eliminar_espacios_millon strips the space, giving 3 * 12216.74 = 36650.22€.
                if(indexOfSeguidores!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-16);
                    sigue_punto(cadena1);
                }else if(indexOfSeguidore!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-15);
                    sigue_punto(cadena1);
                }else if(indexOfSeguidor!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-14);
                    sigue_punto(cadena1);
                }else if(indexOfSeguido!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-13);
                    sigue_punto(cadena1);
                }else if(indexOfSeguid!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-12);
                    sigue_punto(cadena1);
                }else if(indexOfSegui!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-11);
                    sigue_punto(cadena1);
                }else if(indexOfSegu!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-10);
                    sigue_punto(cadena1);
                }else if(indexOfSeg!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-9);
                    sigue_punto(cadena1);
                }else if(indexOfSe!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-8);
                    sigue_punto(cadena1);
                }else if(indexOfS!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-7);
                    sigue_punto(cadena1);
                }else if(indexOfEspacio!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-6);
                    sigue_punto(cadena1);
                }else {
                    texto_html.setText(cadena);
                }

            }
        }else if(indexOfMil!=-1){
            // A point anywhere marks a decimal before "mil". For example, "12.5 mil seguidores"
            // (19 chars) minus 17 leaves "12", priced 12 * 12.37 = 148.44€; the decimal digit is
            // dropped.
            if(indexOfPunto!=-1) {
                if(indexOfSeguidores!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-17);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguidore!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-16);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguidor!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-15);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguido!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-14);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguid!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-13);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSegui!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-12);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSegu!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-11);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeg!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-10);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSe!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-9);
                    sigue_punto_mil(cadena1);
                }else if(indexOfS!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-8);
                    sigue_punto_mil(cadena1);
                }else if(indexOfEspacio!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-7);
                    sigue_punto_mil(cadena1);
                }else {
                    texto_html.setText(cadena);
                }

            }else{

                // Without a point, "125 mil seguidores" (18 chars) minus 15 leaves "125", giving
                // 125 * 12.37 = 1546.25 before formatting.
                if(indexOfSeguidores!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-15);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguidore!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-14);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguidor!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-13);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguido!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-12);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeguid!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-11);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSegui!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-10);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSegu!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-9);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSeg!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-8);
                    sigue_punto_mil(cadena1);
                }else if(indexOfSe!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-7);
                    sigue_punto_mil(cadena1);
                }else if(indexOfS!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-6);
                    sigue_punto_mil(cadena1);
                }else if(indexOfEspacio!=-1){
                    cadena1 = cadena.substring(0,cadena.length()-5);
                    sigue_punto_mil(cadena1);
                }else {
                    texto_html.setText(cadena);
                }

            }

        }else if(indexOfComa!=-1){
            // A comma without "mil" or "mill." is read as a thousands separator, and the cut
            // removes it together with the three digits after it. For example, "1,234 seguidores"
            // (16 chars) minus 15 leaves "1", which eliminar_espacios_coma prices.
            if(indexOfSeguidores!=-1){
                cadena1 = cadena.substring(0,cadena.length()-15);
                sigue_coma(cadena1);
            }else if(indexOfSeguidore!=-1){
                cadena1 = cadena.substring(0,cadena.length()-14);
                sigue_coma(cadena1);
            }else if(indexOfSeguidor!=-1){
                cadena1 = cadena.substring(0,cadena.length()-13);
                sigue_coma(cadena1);
            }else if(indexOfSeguido!=-1){
                cadena1 = cadena.substring(0,cadena.length()-12);
                sigue_coma(cadena1);
            }else if(indexOfSeguid!=-1){
                cadena1 = cadena.substring(0,cadena.length()-11);
                sigue_coma(cadena1);
            }else if(indexOfSegui!=-1){
                cadena1 = cadena.substring(0,cadena.length()-10);
                sigue_coma(cadena1);
            }else if(indexOfSegu!=-1){
                cadena1 = cadena.substring(0,cadena.length()-9);
                sigue_coma(cadena1);
            }else if(indexOfSeg!=-1){
                cadena1 = cadena.substring(0,cadena.length()-8);
                sigue_coma(cadena1);
            }else if(indexOfSe!=-1){
                cadena1 = cadena.substring(0,cadena.length()-7);
                sigue_coma(cadena1);
            }else if(indexOfS!=-1){
                cadena1 = cadena.substring(0,cadena.length()-6);
                sigue_coma(cadena1);
            }else if(indexOfEspacio!=-1){
                cadena1 = cadena.substring(0,cadena.length()-5);
                sigue_coma(cadena1);
            }else {
                sigue_coma(cadena1);
            }

        }else {
            // Plain number: "1234 seguidores" minus 11, the length of " seguidores", leaves
            // "1234". That is priced 1234 * 0.012 = 14.808, shown as "14.81€".
            if (indexOfSeguidores != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 11);
                eliminar_espacios(cadena1);
            } else if (indexOfSeguidore != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 10);
                eliminar_espacios(cadena1);
            } else if (indexOfSeguidor != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 9);
                eliminar_espacios(cadena1);
            } else if (indexOfSeguido != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 8);
                eliminar_espacios(cadena1);
            } else if (indexOfSeguid != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 7);
                eliminar_espacios(cadena1);
            } else if (indexOfSegui != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 6);
                eliminar_espacios(cadena1);
            } else if (indexOfSegu != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 5);
                eliminar_espacios(cadena1);
            } else if (indexOfSeg != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 4);
                eliminar_espacios(cadena1);
            } else if (indexOfSe != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 3);
                eliminar_espacios(cadena1);
            } else if (indexOfS != -1) {
                // Here only one character is cut, and eliminar_espacios removes the trailing space
                // left behind: "1234 s" becomes "1234 ".
                cadena1 = cadena.substring(0, cadena.length() - 1);
                eliminar_espacios(cadena1);
            } else if (indexOfEspacio != -1) {
                cadena1 = cadena.substring(0, cadena.length() - 1);
                eliminar_espacios(cadena1);
            } else {
                eliminar_espacios(cadena1);
            }
        }
    }

    /**
     * Passes the cut millions text on only when no '.' remains in it. Otherwise nothing is
     * written, and the label keeps the raw follower text.
     */
    private void sigue_punto(String cadena1) {
        int indexOfPunto = cadena1.indexOf(".");
        if(indexOfPunto==-1){
            eliminar_espacios_millon(cadena1);
        }
    }
    /**
     * The same guard for the thousands path: a remaining '.' leaves the label as it is.
     */
    private void sigue_punto_mil(String cadena1) {
        int indexOfPunto = cadena1.indexOf(".");
        if(indexOfPunto==-1){
            eliminar_espacios_mil(cadena1);
        }
    }
    /**
     * Proceeds only when the cut text no longer contains a comma. So "1,234,567 seguidores" (20
     * chars), cut to "1,234", leaves the label unchanged.
     */
    private void sigue_coma(String cadena1) {
        int indexOfComa = cadena1.indexOf(",");
        if(indexOfComa==-1){
            eliminar_espacios_coma(cadena1);
        }
    }

    /**
     * Strips whitespace, parses the rest as an int and multiplies by 12216.74, so "3" gives
     * 36650.22€. Any character other than digits (after an optional sign) makes parseInt throw
     * NumberFormatException.
     */
    private void eliminar_espacios_millon(String cad2) {
        String contenido = cad2.replaceAll("\\s","");
        int cantidad_seguidores = Integer.parseInt(contenido);
        double resultado = (12216.74) * cantidad_seguidores;
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        texto_html.setText(formatter.format(resultado) + "€");
    }
    /**
     * Thousands path: each unit is worth 12.37, so "125" gives 1546.25€ before locale grouping.
     */
    private void eliminar_espacios_mil(String cad2) {
        String contenido = cad2.replaceAll("\\s","");
        int cantidad_seguidores = Integer.parseInt(contenido);
        double resultado = (12.37) * cantidad_seguidores;
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        texto_html.setText(formatter.format(resultado) + "€");
    }
    /**
     * Comma path: 9.37 per unit, times a factor from Math.random() in [1, 2). So "1" gives a value
     * between 9.37 and just under 18.74, different on each run.
     */
    private void eliminar_espacios_coma(String cad2) {
        String contenido = cad2.replaceAll("\\s","");
        int cantidad_seguidores = Integer.parseInt(contenido);
        double resultado = (9.37) * cantidad_seguidores*(1+Math.random());
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        texto_html.setText(formatter.format(resultado) + "€");
    }
    /**
     * Plain-count path at 0.012 per follower. In Java regex, \s matches only ASCII whitespace, so
     * a no-break space is not removed before parsing.
     */
    private void eliminar_espacios(String cad2) {
        String contenido = cad2.replaceAll("\\s","");
        int cantidad_seguidores = Integer.parseInt(contenido);
        double resultado = (0.012) * cantidad_seguidores;
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        texto_html.setText(formatter.format(resultado) + "€");
    }
}
