package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.JsonAdapter
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter
import java.io.Serializable

/**
 * The page layout the server hands out (system/skin): per page its menus (tabs), bars of buttons
 * and links. Gson fills these without running the constructors, so a key absent from the JSON
 * leaves even a non-null property null at runtime.
 */
data class SystemSkinModel(
    val pages: Pages,
    val global: Global?,
    /** The entries of a skin asked for one position (getSystemSkinByParam). */
    val list: List<TopBar>?
) : Serializable {

    data class Global(val start_info: StartInfo?) : Serializable {
        /** default_page: the main tab to open ("home", "live"). */
        data class StartInfo(val default_page: String) : Serializable
    }

    data class Pages(
        val index: Index,
        val home: Index?,
        val dynamic: Index?,
        val live: Index?,
        val room: Index?,
        val message: Index?,
        val mime: Mime?,
        val spread: Store?,
        val store: Store?,
        val feedback: Store?,
        val customer: Store?,
        val gold_details: Store?,
        val score_exchange: Store?,
        val task: Store?,
        val grade: Store?,
        val help: Store?,
        val rank_money: Store?,
        val rank_area: Store?,
        val withdrawal: Store?,
        val withdrawal_add_ali_pay: Store?,
        val withdrawal_add_bank_card: Store?,
        val receive_wages: Store?,
        val agreement: Store?,
        val agreement_pay: Store?,
        val agreement_privacy: Store?,
        val agreement_girl: Store?,
        val my_car: Store?,
        val group_notice: Store?
    ) : Serializable {

        /**
         * A page: its tabs (menu), its bars and, for live, whether it is shown at all.
         */
        data class Index(
            val menu: List<Menu>,
            val top_bar: List<TopBar>?,
            val main_bar: List<TopBar>?,
            val pop: List<Pop>?,
            val list: List<TopBar>,
            @JvmField val is_show: Int
        ) : Serializable {
            fun is_show() = is_show
        }

        data class Mime(
            val list: List<TopBar?>?,
            val list1: List<TopBar>?,
            val list2: List<TopBar?>?,
            val list3: List<TopBar>?
        ) : Serializable

        /**
         * A page reached through a single link.
         */
        data class Store(val main: TopBar) : Serializable

        data class Pop(val name: String, @JvmField val is_show: Int) : Serializable {
            fun is_show() = is_show
        }
    }

    data class Menu(
        val name: String,
        val title: String?,
        val pick: String?,
        val style: Style,
        val children: List<Children>?
    ) : Serializable {
        /**
         * A sub-tab, such as the near page's distance filter.
         */
        data class Children(
            val id: String,
            val name: String,
            val style: Style,
            val list: List<TopBar>?,
            val pick: String? = null
        ) : Serializable
    }

    /**
     * A button or entry: shown when is_show is 1, drawn by style, and opening action.
     */
    data class TopBar(
        val name: String,
        @JvmField val is_show: Int,
        val is_show_text: String?,
        val style: Style?,
        val action: Action?
    ) : Serializable {
        fun is_show() = is_show
    }

    data class Style(
        val label: String,
        val icon: String?,
        val pick_icon: String?,
        val icon_label: String?,
        val color: String?,
        val pick_color: String?,
        val background: String?,
        /** Extra settings as JSON text. */
        @JsonAdapter(RawStringJsonAdapter::class)
        val extend: String?
    ) : Serializable

    /**
     * type "url" opens params.link; action_type "click" marks a button with its own handler.
     */
    data class Action(
        val type: String?,
        val action_type: String?,
        val title: String?,
        val params: Params
    ) : Serializable {
        data class Params(val link: String) : Serializable
    }
}
