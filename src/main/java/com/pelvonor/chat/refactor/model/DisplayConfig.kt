/*
 * Describes display settings as a tree of mutable nested holders: top-level Int flags plus
 * nullable index, room, voice, near and rank sections. Every class in the tree implements
 * Serializable, so the whole object can go through Java serialization; one nested holder without
 * it would make writing the outer object fail. Sections default to null and lists to empty, so
 * readers must null-check sections but can iterate menus directly.
 */
package com.pelvonor.chat.refactor.model

import java.io.Serializable

class DisplayConfig : Serializable {

    /**
     * Int flags hold 0 until assigned.
     */
    var nearby_mass_send: Int = 0
    var new_mass_send: Int = 0
    var recommend_list: Int = 0
    var recommend_mass_send: Int = 0
    var index: IndexBean? = null
    var room: RoomBean? = null
    var voice: VoiceBean? = null
    var near: NearBean? = null

    var rank: RankBean? = null

    class RankBean : Serializable {
        /**
         * Only the fengyun entry is modeled, and its hide value is kept as a String, not a
         * Boolean.
         */
        var fengyun: FengYunBean? = null

        class FengYunBean : Serializable {
            var hide: String? = null
        }
    }

    class RoomBean : Serializable {
        var enter_cover: String? = null
    }

    class IndexBean : Serializable {
        var bottle: BottleBean? = null
        var live: LiveBean? = null
        var dating: DatingBean? = null
        var menu: MenuBean? = null
        /**
         * NearBeanX is a separate type from the top-level NearBean: this one carries intro and
         * label text, the other a menu list.
         */
        var near: NearBeanX? = null
        var act_icon: ActIcon? = null

        class ActIcon : Serializable {
            var enable: String? = null
            var pic: String? = null
            var custom: CustomBean? = null

            class CustomBean : Serializable {
                var title: String? = null
                var action: String? = null
                var params: Params? = null

                class Params : Serializable {
                    var link: String? = null
                }
            }
        }

        class NearBeanX : Serializable {
            var intro: String? = null
            var label: String? = null
        }

        class MenuBean : Serializable {
            var first: Int = 0
            var label: List<String> = ArrayList()
        }

        class DatingBean : Serializable {
            var hide: String? = null
            var intro: String? = null
            var label: String? = null
            var show_video: String? = null
        }

        class LiveBean : Serializable {
            var hide: String? = null
            var intro: String? = null
            var label: String? = null
            var show_video :String? = null
        }

        class BottleBean : Serializable {
            var hide: String? = null
            var intro: String? = null
            var label: String? = null
        }


    }

    class NearBean : Serializable {
        var menu: List<MenuBean> = ArrayList()

        /**
         * Each MenuBean is scoped to its enclosing holder, so NearBean.MenuBean,
         * VoiceBean.MenuBean and IndexBean.MenuBean share no type.
         */
        class MenuBean : Serializable {
            var pic: String? = null
            var mass: String? = null
            var filter: String? = null
            var label: String? = null
            var name: String? = null
        }
    }

    class VoiceBean : Serializable {
        var menu: List<MenuBean> = ArrayList()

        class MenuBean : Serializable {
            var pic: String? = null
            var name: String? = null
            var label: String? = null
        }
    }
}
