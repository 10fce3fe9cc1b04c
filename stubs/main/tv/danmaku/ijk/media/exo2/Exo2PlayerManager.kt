// Stand-in for the video-player library's Exo2PlayerManager: only its class is named, as the player manager.
package tv.danmaku.ijk.media.exo2

class Exo2PlayerManager
