/*
 * Configures Spring MVC for the application. It registers the cross-origin interceptor, installs
 * the HTTP message converters that read and write request and response bodies, and exposes a Bean
 * Validation validator. With @EnableWebMvc, the MVC setup comes from this class instead of Spring
 * Boot's automatic web configuration.
 */
package cn.gallatec.resources.configuration;

import cn.gallatec.resources.interceptor.AdminInterceptor;
import cn.gallatec.resources.interceptor.AllowOriginIntercepter;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.config.FastJsonConfig;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Validation;
import javax.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
@EnableWebMvc
public class FrontConfiguration extends WebMvcConfigurerAdapter implements EnvironmentAware {

  private static final Logger logger = LoggerFactory.getLogger(FrontConfiguration.class);
  protected Environment environment;

  @Autowired
  AllowOriginIntercepter allowOriginIntercepter;

  @Autowired
  AdminInterceptor adminInterceptor;



  @Override
  public void addInterceptors(InterceptorRegistry registry) {
    // Registered without path patterns, so the interceptor runs for every mapped request.
    registry.addInterceptor(allowOriginIntercepter);
  }

  @Override
  public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
    super.configureMessageConverters(converters);
    FastJsonHttpMessageConverter fastConverter = new FastJsonHttpMessageConverter();
    List<MediaType> mediaTypeList = new ArrayList<>();
    mediaTypeList.add(MediaType.TEXT_HTML);
    mediaTypeList.add(MediaType.TEXT_PLAIN);
    mediaTypeList.add(MediaType.APPLICATION_JSON_UTF8);
    mediaTypeList.add(MediaType.APPLICATION_FORM_URLENCODED);
    // MediaType.ALL lets fastjson claim any content type, including form posts, once the string
    // converter has passed.
    mediaTypeList.add(MediaType.ALL);

    fastConverter.setSupportedMediaTypes(mediaTypeList);

    FastJsonConfig fastJsonConfig = new FastJsonConfig();
    // Nulls are written rather than dropped: null lists become [], null strings become empty
    // strings, and other null fields appear as null. Circular reference detection is off, so a
    // shared object is written out in full each time instead of as a reference.
    fastJsonConfig.setSerializerFeatures(SerializerFeature.QuoteFieldNames,
        SerializerFeature.PrettyFormat,
        SerializerFeature.DisableCircularReferenceDetect,
        SerializerFeature.WriteNullListAsEmpty,
        SerializerFeature.WriteMapNullValue,
        SerializerFeature.WriteNullStringAsEmpty);
    fastConverter.setFastJsonConfig(fastJsonConfig);

    StringHttpMessageConverter messageConverter = new StringHttpMessageConverter(StandardCharsets.UTF_8);
    // The string converter is added first, so a String return value is sent as plain UTF-8 text
    // instead of being quoted as JSON.
    converters.add(messageConverter);
    converters.add(fastConverter);
  }


  @Bean("validator")
  public Validator validator() {
    return Validation.buildDefaultValidatorFactory().getValidator();
  }


  @Override
  public void setEnvironment(Environment environment) {
    this.environment = environment;
  }
}
