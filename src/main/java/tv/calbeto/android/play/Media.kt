/*
 * Media holds one playable item's metadata in mutable fields and derives many read-only views
 * (awards, next episode, HDR, relive, persons, text tracks, realtime) from the MediaResult in
 * originalResult, falling back to false, zero or empty when it is null. containerData supplies
 * podcast links and a title that overrides the second display line. playbackState reads and writes
 * through to originalResult's streamdata, so it stores nothing until originalResult is set.
 * isFavourite has synchronized accessors, setting protocol logs the new value, and MediaData and
 * MediaParentData wrappers are built from this instance on demand.
 */
package tv.calbeto.android.play

import android.net.Uri
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.enums.PlayMode
import tv.calbeto.android.play.system.dto.MediaEntry
import tv.calbeto.android.play.util.Utils

open class Media {

    var id:Int=0
    var globalId:Int=0
    /**
     * The JVM field is transient, so serializers that honour that flag skip it, and after such a
     * round trip every property derived from it falls back to its default.
     */
    @Transient
    var originalResult: MediaResult? = null

    var adMode:Int=0
    var artwork:String?=null
    var autoPause:Int=0
    var bumperRule:Int=0
    private var canBeLiked:Boolean=false
    var channel:String?=null
    var channel_adref:String?=null
    var channel_id:Int=0
    var connector:String?=null
    var containerData:MediaResult?=null
    var contentUri:Uri?=null
    var created:Long=0
    var description:String?=null
    private var hasAudio:Boolean=false

    /**
     * Prefers the remoteReference in the result's streamdata and only uses this object's own
     * remoteReference when that is null.
     */
    val originRemoteReference:String?
        get()=originalResult?.streamdata?.remoteReference?:remoteReference

    var remoteReference:String?=null
    var protectionModel:MediaEntry.ProtectionModel?=null
    var restrictions:MediaEntry.Restrictions?=null
    var hash:String?=null
    /**
     * Each single read or write holds the instance lock, but a read followed by a write is not
     * atomic as a pair.
     */
    @get:Synchronized @set:Synchronized
    var isFavourite:Boolean=false
    var isLike:Boolean=false
    var isPay:Boolean=false
    var landingPage:String?=null
    var preview:String?=null
    var purpose:String?=null
    var refnr:String?=null
    var runtime:String?=null
    var slug:String?=null
    var subtitle:String?=null
    var teaser:String?=null
    var thumb:String?=null
    var thumbABT:String?=null
    var thumbABTDescription:String?=null
    var thumbAction:String?=null
    var thumbActionDescription:String?=null
    var thumbDescription:String?=null
    var title:String?=null
    var type:String?=null
    var uploaded:Long=0
    val audioType:String
        get()=originalResult?.general?.audioType?:""
    var communityOk:Int=0
    var concurrentOk:Int=0
    var deviceOk:Int=0
    var fskOk:Int=0
    var geoOk:Int=0
    var timeok:Int=0
    var codec:Codec=Codec.MP4
    var streamType:String?=null

    var chapterMediaList:List<Media> ?= null

    var sceneMediaList:List<Media> ?= null

    var protocol:Protocol =Protocol.DASH
       set(value) = run{
            Utils.log(TAG,"SETTING PROTOCOL TO $value")
            field=value
        }

    private var shouldOnlyPrepare=false
    var suggestedElements:List<Media>?=null
    /**
     * With no originalResult or streamdata the setter does nothing, and the getter then returns
     * null.
     */
    var playbackState: String?
        get() = originalResult?.streamdata?.playbackState
        set(value) {
            originalResult?.streamdata?.playbackState = value
        }

    fun canBeLiked():Boolean=canBeLiked
    fun hasAudio():Boolean=hasAudio
    fun shouldOnlyPrepare():Boolean=shouldOnlyPrepare
    fun createMediaData(): MediaData = MediaData(this)
    fun createMediaParentData(playMode: PlayMode): MediaParentData = MediaParentData(playMode, this)

    private fun hasAwards() = originalResult?.awarddata?.isNotEmpty()?:false
    val awardData:Array<MediaResult.AwardData> get() = if (hasAwards()) originalResult?.awarddata?:arrayOf() else emptyArray()
    val hasNextEpisode get() = originalResult?.connectedMedia?.nextEpisode != null
    val isHDR get() = originalResult?.features?.isHDR == 1
    val isEpisode get() = originalResult?.parentMedia?.hasSeries()?:false
    /**
     * Both flags must match: a stream with isReLive 1 that is still running (isRunning 1) is not
     * treated as relive.
     */
    val isReLive get() = originalResult?.streamdata?.isReLive == 1 && originalResult?.streamdata?.isRunning==0
    val nextEpisodeId: Long get() = originalResult?.connectedMedia?.nextEpisode?.id?:0L

    /**
     * Joins person titles with ", " and trims the trailing separator, so persons A and B give "A,
     * B, " and then "A, B". With no persons it returns the director's title or "".
     */
    val personString: String get() {
        var c=""

        originalResult?.connectedMedia?.let {
            if (originalResult?.connectedMedia?.hasPersons() == true) {
                originalResult?.connectedMedia?.persons?.forEach {
                    c+=it.title+", "
                }
            }
            // Without persons the director is used instead
            if (c.isEmpty()) {
                if (originalResult?.connectedMedia?.hasDirector() == true) {
                    c=originalResult?.connectedMedia?.director?.title?:""
                }
                return c
            }
            if (c.contains(", "))c=c.substring(0,c.length-2)
        }
        return c
    }

    fun hasConnectedStudio()=originalResult?.connectedMedia?.hasStudio()?:false
    fun hasConnectedEvent()=originalResult?.connectedMedia?.hasEvent()?:false
    fun hasConnectedReplaceWith()=originalResult?.connectedMedia?.hasReplaceWith()?:false
    fun hasConnectedFiles()=originalResult?.connectedMedia?.hasFiles()?:false
    fun hasConnectedAlternativeFor()=originalResult?.connectedMedia?.hasAlternativeFor()?:false
    fun hasPodcastLinks()=containerData?.podcastData?.hasLinks()?:false

    val textTracks:Array<TextTrack> get()=originalResult?.textTracks?:emptyArray()

    val isFormatLanguagesTextTrack: Boolean get()= if (textTracks.isEmpty()) false else "languages" == textTracks[0].format

    val useRealtime get() = originalResult?.streamdata?.useRealtime==1

    /**
     * The order of checks is: a non-empty subtitle, then the author name, then subtitleMode.
     * "studio", "person" and "none" return at once, and unknown modes return subtitle, which is
     * null or empty by then, so they give "". Only "all" and "album" fall through.
     */
    fun getSecondLine(subtitleMode:String):String {
        if (!subtitle.isNullOrEmpty()) return subtitle?:""
        originalResult?.authordata?.general?.name?.let { return it }
        when(subtitleMode) {
            "studio" -> return originalResult?.connectedMedia?.studio?.title?:""
            "person" -> return personString
            "all" -> {}
            "album" -> {}
            "none" -> return ""
            else -> return subtitle?:""
        }
        // Episodes use the series title, and "all" uses the studio title or else the persons. For
        // example, mode "album" on a non-episode without a container gives "".
        var c=""
        if (isEpisode) {
            c=originalResult?.parentMedia?.series?.title?:""
        }
        else if (subtitleMode=="all") {
            c = if (originalResult?.connectedMedia?.hasStudio()==true) originalResult?.connectedMedia?.studio?.title?:"" else personString
        }

        // A container's title takes precedence
        return if (containerData?.general!=null) containerData?.general?.title?:"" else c
    }

    /**
     * A null list gives false, while a min of 0 or less gives true for any non-null list, even an
     * empty one.
     */
    fun hasChapters(min:Int): Boolean {
        return chapterMediaList?.let {
            it.size>=min
        }?:false
    }

    fun hasScenes(min:Int): Boolean {
        return sceneMediaList?.let {
            it.size>=min
        }?:false
    }

    fun setCanBeLiked(canBeLiked: Boolean) {
        this.canBeLiked = canBeLiked
    }

    fun setHasAudio(hasAudio: Boolean) {
        this.hasAudio = hasAudio
    }

    fun setShouldOnlyPrepare(boolean: Boolean) {
        shouldOnlyPrepare=boolean
    }

    /**
     * A null title gives an empty string.
     */
    override fun toString(): String = title?:""

    enum class Codec { MP3, HEVC, MP4, OPUS,AAC,VP9}
    enum class Protocol {DASH,HLS,HTTP}


    companion object {
        private const val TAG = "MEDIA"
    }
}
