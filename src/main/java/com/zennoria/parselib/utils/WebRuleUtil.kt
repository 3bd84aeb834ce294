package com.zennoria.parselib.utils

/**
 * Decides whether a URL may be added to the play list, based on a fixed list of sites and the path
 * each uses for its video pages.
 */
object WebRuleUtil {

    // Each site maps to a check that is true when the URL is not one of the site's video pages.
    private val urlChecks = mapOf<String, (String) -> Boolean>(
        "twitter.com" to { url -> !url.contains("/status/") },
        "xvideos.com" to { url -> !url.contains("xvideos.com/video") },
        "pornhub.com" to { url -> !url.contains("pornhub.com/view_video") },
        "dailymotion.com" to { url -> !url.contains("dailymotion.com/video") },
        "xhchannel.com" to { url -> !url.contains("xhchannel.com/videos") },
        "xxxtube1.com" to { url -> !url.contains("xxxtube1.com/video") },
        "noodlemagazine.com" to { url -> !url.contains("noodlemagazine.com/watch") },
        "videosxgays.com" to { url -> !url.contains("videosxgays.com/video") },
        "xnxx.com" to { url -> !url.contains("xnxx.com/video") },
        "japanesebeauties.one" to { url -> !url.contains("japanesebeauties.one/video") },
        "pornxp.cc" to { url -> !url.contains("pornxp.cc/video") },
        "xxx18hot.com" to { url -> !url.contains("content=") },
        "pornhat.one" to { url -> !url.contains("pornhat.one/video") },
        "me11r.com" to { url -> !url.contains("me11r.com/videos") },
        "hdpornvideoindia.pro" to { url -> !url.contains("hdpornvideoindia.pro/video") },
        "dachicky.com" to { url -> !url.contains("dachicky.com/videos") },
        "xhand.net" to { url -> !url.contains("xhand.net/videos") },
        "buumal.com" to { url -> !url.contains("buumal.com/video") },
        "cartoonporno.xxx" to { url -> !url.contains("cartoonporno.xxx/v/") },
        "enama.ir" to { url -> !url.contains("enama.ir/videos") },
        "tukif.com" to { url -> !url.contains("tukif.com/videos") },
        "www.cartoonporno.xxx" to { url -> !url.contains("www.cartoonporno.xxx/v") },
        "youjizz.com" to { url -> !url.contains("youjizz.com/videos") },
        "ar.gay.bingo" to { url -> !url.contains("ar.gay.bingo/video") },
        "flyflv.com" to { url -> !url.contains("flyflv.com/movies") },
        "xxxmovies.life" to { url -> !url.contains("xxxmovies.life/video") },
        "https://www.izle7.com" to { url -> !url.contains(".html") },
        "https://rutube.ru" to { url -> !url.contains("https://rutube.ru/video") },
        "https://uz.yasexe.pro" to { url -> !url.contains("https://uz.yasexe.pro/video") },
        "https://camstreams.tv" to { url -> !url.contains("https://camstreams.tv/videos") },
        "https://trahkino.cc" to { url -> !url.contains("https://trahkino.cc/video") },
        "https://www.perfektdamen.co" to { url -> !url.contains("https://www.perfektdamen.co/video") },
        "https://luxuretv.com" to { url -> !url.contains("https://luxuretv.com/videos") },
        "https://xhand.net" to { url -> !url.contains("https://xhand.net/videos") },
        "https://www.sexfreehdxxxindia.pro" to { url -> !url.contains("https://www.sexfreehdxxxindia.pro/video") },
        "https://es.youporn.com" to { url -> !url.contains("https://es.youporn.com/watch") },
        "https://ru.porno666.la" to { url -> !url.contains("https://ru.porno666.la/video") },
        "https://jp.cuteasiangirl.net" to { url -> !url.contains("https://jp.cuteasiangirl.net/video") },
        "https://uz.kaputik.net" to { url -> !url.contains("https://uz.kaputik.net/video") },
        "https://xnxx123.org" to { url -> !url.contains("https://xnxx123.org/video") },
        "https://beeg.com/" to { url -> !url.contains("https://beeg.com/-") }
    )

    // The first matching site decides; URLs of sites not listed are always allowed.
    fun isCanAddPlayList(url: String?): Boolean {
        // A null URL is never addable, unlike an unlisted URL, which is.
        if (url == null) return false
        for ((host, check) in urlChecks) {
            // This is a plain substring test, so a key can match anywhere in the URL, including
            // the path or query, not only the host.
            if (url.contains(host)) {
                return !check(url)
            }
        }
        // No listed site matched, so the URL is allowed as is.
        return true
    }

}
