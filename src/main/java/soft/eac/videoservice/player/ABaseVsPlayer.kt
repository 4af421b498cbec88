/*
 * Base player that keeps the current source, screen, config and state listener for concrete
 * IPlayer implementations, which read them back through its getters. setSource, the listener
 * setter and all four getters synchronize on the instance. The listener starts as an empty
 * anonymous AChangeStatesListener, so getChangeStatesListener never returns null. The timeout and
 * navigation overrides do nothing here, and log tags each message with the runtime subclass name.
 */
package soft.eac.videoservice.player

import android.util.Log
import soft.eac.videoservice.playback.PlayerConfig
import soft.eac.videoservice.playback.Source
import soft.eac.videoservice.view.IScreen

abstract class ABaseVsPlayer: IPlayer {

    private var currentSource:Source? = null
    private var currentScreen:IScreen? = null
    private var playerConfig:PlayerConfig? = null
    private var changeStatesListener:AChangeStatesListener = object : AChangeStatesListener() {}

    override fun setSource(source: Source) = synchronized(this){
        currentSource = source
    }

    override fun setScreen(screen: IScreen?) {
        currentScreen = screen
    }

    override fun setPlayerConfig(config: PlayerConfig) {
        playerConfig = config
    }

    override fun setOnChangeStatesListener(listener: AChangeStatesListener) = synchronized(this) {
        changeStatesListener = listener
    }

    fun getSource():Source? = synchronized(this){
        return currentSource
    }

    fun getScreen():IScreen? = synchronized(this){
        return currentScreen
    }

    fun getPlayerConfig():PlayerConfig? = synchronized(this){
        return playerConfig
    }
    fun getChangeStatesListener():AChangeStatesListener = synchronized(this){
        return changeStatesListener
    }
    fun log(msg:String){
        Log.d(this::class.java.simpleName, msg)
    }


    override fun setWaitPlayTimeout(timeout:Long){

    }
    override fun toNext(){

    }
    override fun toPrevious(){

    }


    private var playMode:Int = 3
    fun setPlayMode(value:Int){
        playMode = value
    }
    fun getPlayMode():Int{
        return playMode
    }

}
