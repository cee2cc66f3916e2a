package components;

import app.viewmodel.ViewModelFactories;
import app.welvomex.WelvoMexHomeInjector;


import dagger.hilt.internal.GeneratedComponent;

import chatroom.ChatRoomFragmentComponent;
import chatroom2.ChatRoom2FragmentComponent;
import homemain.HomeHostFragmentComponent;
import hometab.HomeTabFragmentComponent;
import hometab.NewHomeTabFragmentComponent;

import questiontab.HomeQuestionTabFragmentComponent;

/**
 * The per-fragment component: injects the Hilt fragments and hands out their view model factory.
 */
public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
    GeneratedComponent, ViewModelFactories.FragmentEntryPoint,
    WelvoMexHomeInjector, HomeTabFragmentComponent, HomeQuestionTabFragmentComponent,
    NewHomeTabFragmentComponent, HomeHostFragmentComponent, ChatRoom2FragmentComponent, ChatRoomFragmentComponent {
}
